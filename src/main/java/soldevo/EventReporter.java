/*
 * Subclasses StatManager without declaring any members of its own.
 */
package soldevo;

public class EventReporter extends StatManager {
}
