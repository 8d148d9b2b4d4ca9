package com.soldevo.soldevo_private_z_space_pro.toolkit.backup;

import android.app.Activity;

/**
 * 备份恢复：界面本身不在此版本中，只在清单里声明了标题。
 */
public class BackupAndReductionActivity extends Activity {
}
