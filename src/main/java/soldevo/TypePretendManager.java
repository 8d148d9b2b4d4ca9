/*
 * Reads a per-package flag from the "type_pretend" preferences file; the default is false.
 */
package soldevo;

/**
 * Whether an app is disguised as another type, kept in the Prefs group "type_pretend" under the package.
 */
public class TypePretendManager {
    private static final TypePretendManager INSTANCE = new TypePretendManager();

    public static TypePretendManager getInstance() {
        return INSTANCE;
    }

    public boolean isPretended(String pkg) {
        return PrefUtils.getBoolean(AppEnv.getInstance().getContext(), "type_pretend", pkg, false);
    }
}
