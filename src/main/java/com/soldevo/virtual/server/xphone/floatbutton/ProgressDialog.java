/*
 * A dialog with no title that shows a progress layout and lets callers change its one line of
 * text.
 */
package com.soldevo.virtual.server.xphone.floatbutton;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

/**
 * 进度弹窗：一个转圈和一行说明文字。
 */
public class ProgressDialog extends Dialog {
    private final TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        messageView = findViewById(R.id.progress_message);
    }

    public void setMessage(String message) {
        // The message can be changed while the dialog is showing.
        messageView.setText(message);
    }
}
