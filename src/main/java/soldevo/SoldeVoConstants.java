/*
 * Holds the string keys, intent actions, extras and formats shared across the program. Most are
 * compile-time constants built from one common prefix, so extra keys, formatted pairs and
 * protected names all start with that same prefix.
 */
package soldevo;

public class SoldeVoConstants {
    /**
     * PRO_PREFIX is declared further down, but it is a static final String set from a literal, so
     * it is a compile-time constant. This qualified forward reference is therefore inlined, and
     * every KEY_ value here gets the full prefix rather than null.
     */
    public static final String KEY_URI = SoldeVoConstants.PRO_PREFIX + "$uri";
    public static final String KEY_COMPONENT = SoldeVoConstants.PRO_PREFIX + "$component";
    public static final String KEY_BINDER = SoldeVoConstants.PRO_PREFIX + "$binder";
    public static final String KEY_CLIENT = SoldeVoConstants.PRO_PREFIX + "$client";
    public static final String KEY_PID = SoldeVoConstants.PRO_PREFIX + "$pid";
    public static final String KEY_CALLER = SoldeVoConstants.PRO_PREFIX + "$caller";
    public static final String KEY_INFO = SoldeVoConstants.PRO_PREFIX + "$info";
    public static final String KEY_VUID = SoldeVoConstants.PRO_PREFIX + "$vuid";
    public static final String KEY_INIT_PROCESS = SoldeVoConstants.PRO_PREFIX + "$initProcess";
    public static final String KEY_PROCESS = SoldeVoConstants.PRO_PREFIX + "$process";
    public static final String KEY_PKG = SoldeVoConstants.PRO_PREFIX + "$pkg";
    /**
     * Pattern for String.format with two arguments: formatting with "a" and "b" gives
     * "VBOOSTERPROa_b".
     */
    public static final String KEY_PAIR_FORMAT = SoldeVoConstants.PRO_PREFIX + "%s_%s";
    /**
     * Formatting with "x" gives "VBOOSTERPROprotected_x", which starts with PROTECTED_PREFIX, so a
     * startsWith check on that prefix matches any name built from this format.
     */
    public static final String PROTECTED_FORMAT = SoldeVoConstants.PRO_PREFIX + "protected_%s";
    public static final String PROTECTED_PREFIX = SoldeVoConstants.PRO_PREFIX + "protected_";
    public static final String SHORTCUT_TARGET_EXTRA = "intent_target_shortcut";
    public static final String SHORTCUT_TARGET_URI_EXTRA = "intent_target_shortcut_uri";

    /**
     * These three action strings are static but not final, so unlike the other fields they are not
     * inlined at compile time, and any code can reassign them at runtime; readers always see the
     * current value.
     */
    public static String NOTIFICATION_ACTION = "com.soldevo.soldevo_private_z_space_pro.notification";
    public static String NEW_NOTIFICATION_ACTION = "com.soldevo.soldevo_private_z_space_pro.newnotificationcount";
    public static String NEW_NOTIFICATION_ACTION_2 = "com.soldevo.soldevo_private_z_space_pro.newnotification";
    public static final String PLUGIN64_ACTION = "com.soldevo.soldevo_private_z_space_pro.plugin64";
    public static final String FRAMEWORK_PERMISSION = "com.soldevo.soldevo_private_z_space_pro.permission.receiver.frameworkapp";
    public static final String USER_HANDLE_EXTRA = "android.intent.extra.user_handle";
    public static final String PROCESS_SUFFIX_X = ":x";
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    public static final String SYSTEMUI_PACKAGE = "com.android.systemui";
    public static final String FAKE_SIGNATURE = "fake-signature";
    /**
     * The package and user broadcast actions below use their own prefix instead of the platform's
     * android.intent.action names. Because intent filters match action strings exactly, receivers
     * registered for the platform broadcasts do not get these.
     */
    public static final String ACTION_PACKAGE_ADDED = "rpa_pro.android.intent.action.PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_REMOVED = "rpa_pro.android.intent.action.PACKAGE_REMOVED";
    public static final String ACTION_PACKAGE_CHANGED = "rpa_pro.android.intent.action.PACKAGE_CHANGED";
    public static final String ACTION_PACKAGE_REPLACED = "rpa_pro.android.intent.action.PACKAGE_REPLACED";
    public static final String ACTION_VIRTUAL_INSTALL_PACKAGE = "android.intent.action.VBOOSTERVIRTUAL_PRO_INSTALL_PACKAGE";
    public static final String ACTION_VIRTUAL_UNINSTALL_PACKAGE = "android.intent.action.VBOOSTERVIRTUAL_PRO_UNINSTALL_PACKAGE";
    public static final String ACTION_USER_ADDED = "rpa_pro.android.intent.action.USER_ADDED";
    public static final String ACTION_USER_REMOVED = "rpa_pro.android.intent.action.USER_REMOVED";
    public static final String ACTION_USER_CHANGED = "rpa_pro.android.intent.action.USER_CHANGED";
    public static final String EXTRA_SEND_PKGNAME = "com.soldevo.pro.VirtualApp.send_intent_pkgname";
    public static final String ACTION_APP_DETAILS_SETTINGS = "android.settings.APPLICATION_DETAILS_SETTINGS";
    public static final String ACTION_MANAGE_OVERLAY = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
    public static final String VIRTUAL_PERMISSION_SUFFIX = "_virtual_permission";
    public static final String PRO_PREFIX = "VBOOSTERPRO";

    /**
     * Unlike the keys above, these use PRO_PREFIX unqualified after its declaration; the resulting
     * values have the same prefix-plus-$name form.
     */
    public static final String KEY_LOADING_TOKEN = PRO_PREFIX + "$loadingToken";
    public static final String KEY_SENDER = PRO_PREFIX + "$sender";
    public static final String KEY_USER_ID = PRO_PREFIX + "$userId";
    public static final String KEY_INTENT = PRO_PREFIX + "$intent";
    public static final String KEY_CREATOR = PRO_PREFIX + "$creator";
    public static final String KEY_FROM_INNER = PRO_PREFIX + "$fromInner";

}
