package com.soldevo.soldevo_private_z_space_pro.toolkit.privatealbum.share;

import android.app.Activity;

/**
 * 分享中心：界面本身不在此版本中，只在清单里声明了标题。
 */
public class ShareCenterActivity extends Activity {
}
