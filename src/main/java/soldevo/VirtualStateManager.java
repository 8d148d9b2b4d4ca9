/*
 * Reports state as ints: 1 when the core has started, else 0, and 2 for a package AppEnv contains,
 * else 0.
 */
package soldevo;

public class VirtualStateManager {
    private static final VirtualStateManager INSTANCE = new VirtualStateManager();

    public static VirtualStateManager getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return AppEnv.getCore().isStarted() ? 1 : 0;
    }

    public int getPackageState(String pkg) {
        return AppEnv.getInstance().containsApp(pkg) ? 2 : 0;
    }
}
