/*
 * Builds a dialog with no title bar showing one message and a button that closes it.
 */
package soldevo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

/**
 * 提示弹窗：一段消息和一个"确定"按钮，点击后关闭。
 */
public class TipDialog extends Dialog {
    private final TextView messageView;

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        // Transparent window background, so only the layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        messageView = findViewById(R.id.tip_message);
        findViewById(R.id.tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Can be called before or after show, because the view is bound in the constructor.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
