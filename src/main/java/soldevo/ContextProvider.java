/*
 * Adds nothing, and its inherited getInstance returns a ContextHolder.
 */
package soldevo;

public class ContextProvider extends ContextHolder {
}
