/*
 * Adds nothing; its static methods are PrefUtils' own, so both names reach the same files.
 */
package soldevo;

public class PreferenceUtils extends PrefUtils {
}
