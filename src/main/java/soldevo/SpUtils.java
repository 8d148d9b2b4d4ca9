/*
 * Adds nothing; its static methods are PrefUtils' own.
 */
package soldevo;

public class SpUtils extends PrefUtils {
}
