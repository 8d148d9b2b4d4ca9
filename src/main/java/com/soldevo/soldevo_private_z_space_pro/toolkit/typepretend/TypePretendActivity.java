package com.soldevo.soldevo_private_z_space_pro.toolkit.typepretend;

import android.app.Activity;

/**
 * 类型伪装：界面本身不在此版本中，只在清单里声明了标题。
 */
public class TypePretendActivity extends Activity {
}
