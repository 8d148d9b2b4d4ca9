/*
 * Shows member status and a single action button. A tap on the button calls a different listener
 * method depending on the last state set.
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
 * 会员状态：非会员时显示"开通会员"，会员时显示会员状态。
 */
public class VipStateView extends FrameLayout {
    private final TextView stateView;
    private final TextView actionView;
    private OnVipClickListener listener;
    /**
     * The last value given to setState; the constructor sets it to false.
     */
    private boolean vip;

    public VipStateView(Context context) {
        this(context, null);
    }

    public VipStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_vip_state, this, true);
        stateView = findViewById(R.id.vip_state_text);
        actionView = findViewById(R.id.vip_state_action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                // The state is read at tap time, so after setState(true) a tap calls
                // onVipInfoClick.
                if (vip) {
                    listener.onVipInfoClick(view);
                } else {
                    listener.onOpenVipClick(view);
                }
            }
        });
        // Fills both texts with the non-member strings so the view has content before setContent
        // is called.
        setState(false);
    }

    public void setContent(OnVipClickListener listener) {
        this.listener = listener;
        // Reapplies the current state, so only the listener changes and the texts stay as they
        // were.
        setState(vip);
    }

    /** Updates what is shown and keeps the listener given to setContent. */
    public void setState(boolean vip) {
        this.vip = vip;
        stateView.setText(vip ? R.string.vip_active : R.string.vip_inactive);
        actionView.setText(vip ? R.string.vip_info : R.string.vip_open);
    }

    public interface OnVipClickListener {
        void onOpenVipClick(View view);

        void onVipInfoClick(View view);
    }
}
