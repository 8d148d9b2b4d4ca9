package com.soldevo.soldevo_private_z_space_pro.usercenter.contactus;

import android.app.Activity;

/**
 * 联系我们：界面本身不在此版本中，只在清单里声明了标题。
 */
public class SettingContactusActivity extends Activity {
}
