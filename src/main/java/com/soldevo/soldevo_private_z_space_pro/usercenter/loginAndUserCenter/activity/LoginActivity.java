package com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.activity;

import android.app.Activity;

/**
 * 登录：界面本身不在此版本中，只在清单里声明了标题。
 */
public class LoginActivity extends Activity {
}
