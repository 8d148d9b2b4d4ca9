/*
 * Plain holder for the name, version name and version code that PluginInfoLoader parses and
 * PluginInfoStore keeps.
 */
package soldevo;

/**
 * 服务器上插件的最新版本信息。
 */
public class PluginInfo {
    private final String name;
    private final String versionName;
    /**
     * Numeric version, read from the JSON "versionCode" field as an int.
     */
    private final int versionCode;

    public PluginInfo(String name, String versionName, int versionCode) {
        this.name = name;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getName() {
        return name;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
