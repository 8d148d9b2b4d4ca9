package com.soldevo.soldevo_private_z_space_pro.usercenter.diskManager;

import android.app.Activity;

/**
 * 磁盘管理：界面本身不在此版本中，只在清单里声明了标题。
 */
public class DiskManagerActivity extends Activity {
}
