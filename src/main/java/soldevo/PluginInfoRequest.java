/*
 * Gathers what PluginInfoLoader needs once, at construction: the host package name, its
 * versionName, and the server URL from a string resource.
 */
package soldevo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.soldevo.soldevo_private_z_space_pro.R;

/**
 * 插件信息请求：宿主包名与版本，以及服务器地址（字符串资源 plugin_info_url）。
 */
public class PluginInfoRequest {
    private final String hostPackage;
    private final String hostVersion;
    private final String url;

    public PluginInfoRequest() {
        Context context = AppEnv.getInstance().getContext();
        hostPackage = context.getPackageName();
        // Stays empty when the host's own package lookup fails, so the header is still sent, with
        // an empty value.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(hostPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        hostVersion = version;
        url = context.getString(R.string.plugin_info_url);
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public String getHostVersion() {
        return hostVersion;
    }

    public String getUrl() {
        return url;
    }
}
