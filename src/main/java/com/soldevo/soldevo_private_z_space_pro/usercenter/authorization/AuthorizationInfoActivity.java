package com.soldevo.soldevo_private_z_space_pro.usercenter.authorization;

import android.app.Activity;

/**
 * 订单详情：界面本身不在此版本中，只在清单里声明了标题。
 */
public class AuthorizationInfoActivity extends Activity {
}
