package soldevo;

/**
 * Turns a package name into the form given to statistics.
 */
public class StatUtils {

    public static String encodePackage(String packageName) {
        // Returns the name unchanged.
        return packageName;
    }
}
