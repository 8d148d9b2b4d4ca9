package com.soldevo.soldevo_private_z_space_pro.toolkit.permanent;

import android.app.Activity;

/**
 * 长时运行：界面本身不在此版本中，只在清单里声明了标题。
 */
public class ChangeAppStatus extends Activity {
}
