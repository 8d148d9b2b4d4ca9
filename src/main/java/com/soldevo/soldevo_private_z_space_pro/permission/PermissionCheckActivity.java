package com.soldevo.soldevo_private_z_space_pro.permission;

import android.app.Activity;

/**
 * 权限设置：界面本身不在此版本中，只在清单里声明了标题。
 */
public class PermissionCheckActivity extends Activity {
}
