/*
 * Constant names for the preference files and keys used through PrefUtils. Each nested class's
 * GROUP is passed as the group argument, which names the preferences file, and the other fields
 * are keys inside that file.
 */
package soldevo;

/**
 * Prefs groups and keys of the notify pop.
 */
public class PrefKeys {

    public static class Pop {
        public static final String GROUP = "pop";
        public static final String LAST_POP_DATE = "last_pop_date";
        public static final String NEED_POP = "need_pop";
        /**
         * ScheduledTask writes this key as a formatted date string, so it must be read with
         * getString.
         */
        public static final String LAST_CHECK = "last_check";
    }

    /**
     * These keys live in the "notify" file, so they do not clash with same-named keys in other
     * groups. For example, FLAG also exists under Update.
     */
    public static class Notify {
        public static final String GROUP = "notify";
        public static final String FLAG = "flag";
        public static final String PATH = "path";
        public static final String TITLE = "title";
        public static final String ICON = "icon";
    }

    public static class Dex {
        public static final String GROUP = "dex";
        public static final String COUNT = "count";
        public static final String ENABLED = "enabled";
        public static final String MODE = "mode";
    }

    public static class Update {
        public static final String GROUP = "update";
        public static final String FLAG = "flag";
    }

    /**
     * Kept in its own "notified" file, separate from the Notify group.
     */
    public static class Notified {
        public static final String GROUP = "notified";
        public static final String IDS = "ids";
    }
}
