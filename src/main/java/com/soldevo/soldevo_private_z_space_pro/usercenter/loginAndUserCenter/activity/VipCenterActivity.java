package com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.activity;

import android.app.Activity;

/**
 * 会员中心：界面本身不在此版本中，只在清单里声明了标题。
 */
public class VipCenterActivity extends Activity {
}
