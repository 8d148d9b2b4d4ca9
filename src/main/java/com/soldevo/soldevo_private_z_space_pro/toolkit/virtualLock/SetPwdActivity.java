package com.soldevo.soldevo_private_z_space_pro.toolkit.virtualLock;

import android.app.Activity;

/**
 * 设置密码：界面本身不在此版本中，只在清单里声明了标题。
 */
public class SetPwdActivity extends Activity {
}
