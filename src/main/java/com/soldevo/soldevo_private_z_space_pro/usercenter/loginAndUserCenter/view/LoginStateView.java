/*
 * A view with a name label and a login button whose taps both go to one listener, which is set
 * through setup. setState changes the text and the button's visibility without touching the
 * listener.
 */
package com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

/**
 * 登录状态：已登录时显示用户名，未登录时显示"登录"按钮。
 */
public class LoginStateView extends FrameLayout {
    private final TextView nameView;
    private final TextView loginView;
    /**
     * Null until setup is called, and taps before then do nothing.
     */
    private OnStateClickListener listener;

    public LoginStateView(Context context) {
        this(context, null);
    }

    public LoginStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_login_state, this, true);
        nameView = findViewById(R.id.login_state_name);
        loginView = findViewById(R.id.login_state_login);
        // Both handlers read the field at tap time, so calling setup again swaps the listener for
        // both views at once.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserClick(view);
                }
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLoginClick(view);
                }
            }
        });
    }

    public void setup(String userName, boolean showLogin, OnStateClickListener listener) {
        this.listener = listener;
        setState(userName, showLogin);
    }

    /** Updates what is shown and keeps the listener given to setup. */
    public void setState(String userName, boolean showLogin) {
        // A null name shows the not_signed_in string instead of empty text.
        nameView.setText(userName != null ? userName : getContext().getString(R.string.not_signed_in));
        // The button's visibility does not depend on the name, so a caller may show both a name
        // and the button.
        loginView.setVisibility(showLogin ? View.VISIBLE : View.GONE);
    }

    public interface OnStateClickListener {
        void onUserClick(View view);

        void onLoginClick(View view);
    }
}
