/*
 * Reads a per-package location name from the "virtual_location" preferences file and wraps it in
 * Location.
 */
package soldevo;

/**
 * The fake location set for an app: its name, kept in the Prefs group "virtual_location" under the package.
 */
public class VirtualLocationManager {
    private static final String GROUP = "virtual_location";
    private static final VirtualLocationManager INSTANCE = new VirtualLocationManager();

    public static VirtualLocationManager getInstance() {
        return INSTANCE;
    }

    public boolean hasLocation(String pkg) {
        // True only when a name is stored; nothing is parsed or checked.
        return getLocation(pkg) != null;
    }

    public Location getLocation(String pkg) {
        String name = PrefUtils.getString(AppEnv.getInstance().getContext(), GROUP, pkg, null);
        // A missing key gives null rather than a Location.
        return name == null ? null : new Location(name);
    }

    /**
     * Holds only the stored name string.
     */
    public static class Location {
        private final String name;

        public Location(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
