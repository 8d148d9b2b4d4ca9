package com.soldevo.soldevo_private_z_space_pro.usercenter.setting;

import android.app.Activity;

/**
 * 设置：界面本身不在此版本中，只在清单里声明了标题。
 */
public class SettingActivity extends Activity {
}
