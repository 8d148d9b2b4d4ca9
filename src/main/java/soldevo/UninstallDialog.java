/*
 * Builds an uninstall confirmation dialog. Both buttons send their click to one listener, which
 * receives the clicked TextView and tells the buttons apart itself. The delete-data row and check
 * box are exposed so the caller can hide the row or read the choice.
 */
package soldevo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

/**
 * 卸载确认弹窗：标题、说明、"删除数据"勾选行，以及确定与取消按钮（点击交给监听器处理）。
 */
public class UninstallDialog extends Dialog {
    private final TextView titleView;
    private final TextView descView;
    private final TextView sureView;
    private final TextView cancelView;
    private final View deleteLayout;
    private final CheckBox deleteCheckBox;
    /**
     * May stay null; clicks then do nothing, and the dialog is not dismissed.
     */
    private OnButtonClickListener listener;

    public UninstallDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_uninstall);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        titleView = findViewById(R.id.uninstall_title);
        descView = findViewById(R.id.uninstall_desc);
        sureView = findViewById(R.id.select_dialog_sure);
        cancelView = findViewById(R.id.select_dialog_cancel);
        deleteLayout = findViewById(R.id.uninstall_delete_layout);
        deleteCheckBox = findViewById(R.id.uninstall_delete_check);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The cast holds because only sureView and cancelView have this listener.
                    listener.onButtonClick((TextView) view);
                }
            }
        };
        sureView.setOnClickListener(click);
        cancelView.setOnClickListener(click);
    }

    /**
     * The delete text goes on the check box itself.
     */
    public void setContent(String title, String desc, String sure, String cancel, String selectDeleteText) {
        titleView.setText(title);
        descView.setText(desc);
        sureView.setText(sure);
        cancelView.setText(cancel);
        deleteCheckBox.setText(selectDeleteText);
    }

    public View getDeleteLayout() {
        return deleteLayout;
    }

    public CheckBox getDeleteCheckBox() {
        return deleteCheckBox;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(TextView textView);
    }
}
