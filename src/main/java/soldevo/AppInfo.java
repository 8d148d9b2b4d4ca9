/*
 * A mutable record for one app in the space. Equality and hash code depend only on the package
 * name, so lists and sets treat two records for the same package as one app even if their names or
 * icons differ. The fake fields start as false and null. AppAdapter uses them only together with
 * the unlocked flag, and AppInfoStore persists every field.
 */
package soldevo;

/**
 * An app shown in the space: its real name and PNG icon, and the fake ones the user may set.
 */
public class AppInfo {
    /**
     * This has no setter. The package is fixed at construction and is the record's identity.
     */
    private String packageName;
    private String appName;
    private byte[] bytes;
    private boolean fakeName;
    private String fakeAppName;
    private boolean fakeIcon;
    private byte[] fakeBytes;
    private boolean hasKJFS;

    public AppInfo(String packageName, String appName, byte[] bytes) {
        this.packageName = packageName;
        this.appName = appName;
        this.bytes = bytes;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public byte[] getBytes() {
        // Returns the stored array itself. Changing its contents changes this record.
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean isFakeName() {
        return fakeName;
    }

    public void setFakeName(boolean fakeName) {
        this.fakeName = fakeName;
    }

    public String getFakeAppName() {
        return fakeAppName;
    }

    public void setFakeAppName(String fakeAppName) {
        this.fakeAppName = fakeAppName;
    }

    public boolean isFakeIcon() {
        return fakeIcon;
    }

    public void setFakeIcon(boolean fakeIcon) {
        this.fakeIcon = fakeIcon;
    }

    public byte[] getFakeBytes() {
        return fakeBytes;
    }

    public void setFakeBytes(byte[] fakeBytes) {
        this.fakeBytes = fakeBytes;
    }

    public boolean isHasKJFS() {
        return hasKJFS;
    }

    public void setHasKJFS(boolean hasKJFS) {
        this.hasKJFS = hasKJFS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        String other = ((AppInfo) o).packageName;
        // Two records with null packages count as equal.
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal package names give equal hashes, and a null package hashes to 0.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
