/*
 * A title-less tip dialog with a header, a body and an optional button that closes it. The setters
 * can be called in any order before or after show.
 */
package soldevo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

/**
 * 复制结果提示弹窗：标题和内容；模式 0 带一个"知道了"按钮，其他模式不带按钮。
 */
public class CopyTipDialog extends Dialog {
    private final TextView headerView;
    private final TextView contentView;
    private final TextView okView;

    public CopyTipDialog(Context context) {
        super(context);
        // This must precede setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_copy_tip);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        headerView = findViewById(R.id.copy_tip_header);
        contentView = findViewById(R.id.copy_tip_content);
        okView = findViewById(R.id.copy_tip_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only closes the dialog, and nothing is reported back.
                dismiss();
            }
        });
    }

    public void setHeader(String header) {
        headerView.setText(header);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setMode(int mode) {
        okView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }
}
