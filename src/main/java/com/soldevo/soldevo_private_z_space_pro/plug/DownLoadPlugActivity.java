package com.soldevo.soldevo_private_z_space_pro.plug;

import android.app.Activity;

/**
 * 下载插件：界面本身不在此版本中，只在清单里声明了标题。
 */
public class DownLoadPlugActivity extends Activity {
}
