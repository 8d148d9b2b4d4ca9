/*
 * A dialog-styled activity that marks the pending popup as shown. It stores the current time
 * formatted by DateUtils and clears the need-pop flag. It then shows the stored notify title until
 * the close button is tapped.
 */
package com.soldevo.soldevo_private_z_space_pro.common.view.notifyactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

import java.util.Date;

import soldevo.DateUtils;
import soldevo.PrefKeys;
import soldevo.PrefUtils;

/**
 * 通知弹窗：显示配置的通知标题和关闭按钮；打开时记下弹出时间并清除待弹标记。
 */
public class NotifyDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is built as a dialog.
        setTheme(android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_dialog);
        // Both writes happen on create, before the user sees anything, so a popup counts as shown
        // even if it is dismissed at once.
        PrefUtils.put(this, PrefKeys.Pop.GROUP, PrefKeys.Pop.LAST_POP_DATE, DateUtils.format(new Date()));
        PrefUtils.put(this, PrefKeys.Pop.GROUP, PrefKeys.Pop.NEED_POP, false);
        TextView titleView = findViewById(R.id.notify_title);
        // An absent title is shown as empty text.
        titleView.setText(PrefUtils.getString(this, PrefKeys.Notify.GROUP, PrefKeys.Notify.TITLE, ""));
        findViewById(R.id.notify_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
