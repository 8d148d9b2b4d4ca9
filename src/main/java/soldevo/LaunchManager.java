/*
 * Records the launch time in milliseconds under the key "launchTime" in the package's DataManager
 * group.
 */
package soldevo;

public class LaunchManager {
    private static final LaunchManager INSTANCE = new LaunchManager();

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public void prepare(String pkg) {
        DataManager.getInstance().put(pkg, "launchTime", String.valueOf(System.currentTimeMillis()));
    }
}
