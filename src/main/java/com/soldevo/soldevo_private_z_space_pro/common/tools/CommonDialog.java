/*
 * A two-button dialog whose four texts are set together by setContent. Both buttons report to one
 * listener, which receives the tapped TextView, so the caller tells sure from cancel by comparing
 * views or text. Clicks never close the dialog, so the caller must dismiss it.
 */
package com.soldevo.soldevo_private_z_space_pro.common.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

/**
 * 通用确认弹窗：标题、内容、确定与取消两个按钮，点击交给监听器处理（弹窗不自行关闭）。
 */
public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView sureView;
    private final TextView cancelView;
    /**
     * Null until setOnButtonClickListener is called, and clicks before then do nothing.
     */
    private OnButtonClickListener listener;

    public CommonDialog(Context context) {
        super(context);
        // The title feature must be dropped before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        sureView = findViewById(R.id.dialog_sure);
        cancelView = findViewById(R.id.dialog_cancel);
        // The one shared handler reads listener at click time, so a listener set after
        // construction still receives clicks.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The cast holds because only the two button TextViews are given this handler.
                    listener.onButtonClick((TextView) view);
                }
            }
        };
        sureView.setOnClickListener(click);
        cancelView.setOnClickListener(click);
    }

    public void setContent(String title, String content, String sureText, String cancelText) {
        titleView.setText(title);
        contentView.setText(content);
        sureView.setText(sureText);
        cancelView.setText(cancelText);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(TextView textView);
    }
}
