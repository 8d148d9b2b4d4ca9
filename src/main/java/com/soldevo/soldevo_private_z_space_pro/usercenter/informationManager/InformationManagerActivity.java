package com.soldevo.soldevo_private_z_space_pro.usercenter.informationManager;

import android.app.Activity;

/**
 * 通知设置：界面本身不在此版本中，只在清单里声明了标题。
 */
public class InformationManagerActivity extends Activity {
}
