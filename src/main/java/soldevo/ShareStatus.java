/*
 * Holds one process-wide flag in a static field, false until some code sets it.
 */
package soldevo;

public class ShareStatus {

    public static boolean isSharing;
}
