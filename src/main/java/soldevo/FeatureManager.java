/*
 * Features count as unlocked exactly when the account reports VIP, and the result is never cached.
 */
package soldevo;

public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isUnlocked() {
        return AccountService.getInstance().isVip();
    }
}
