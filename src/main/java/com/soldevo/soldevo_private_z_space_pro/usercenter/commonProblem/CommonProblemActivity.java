package com.soldevo.soldevo_private_z_space_pro.usercenter.commonProblem;

import android.app.Activity;

/**
 * 常见问题：界面本身不在此版本中，只在清单里声明了标题。
 */
public class CommonProblemActivity extends Activity {
}
