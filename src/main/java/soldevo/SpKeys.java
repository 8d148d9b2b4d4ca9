/*
 * Constant names for preference files and keys of the guides, share text and settings.
 */
package soldevo;

/**
 * Prefs groups and keys of the guides, sharing and settings.
 */
public class SpKeys {

    public static class Guide {
        public static final String NAME = "guide";
        public static final String SHOW_ADD_GUIDE = "show_add_guide";
        public static final String SHOW_USE_GUIDE = "show_use_guide";
    }

    public static class Share {
        public static final String FILE = "share";
        public static final String TEXT = "share_text";
    }

    public static class Setting {
        public static final String FILE = "setting";
        public static final String ACTIVATION_INVITATION = "activation_invitation";
    }
}
