/*
 * A title bar view that inflates its own layout and shows a title set by the caller. On refresh it
 * reads the unread count stored in preferences and shows that count as a badge. The badge changes
 * only when the owner calls refresh.
 */
package com.soldevo.soldevo_private_z_space_pro.common.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

import soldevo.PrefKeys;
import soldevo.PrefUtils;

/**
 * 标题栏：标题文字和未读通知数角标（为 0 时隐藏）。
 */
public class TitleView extends FrameLayout {
    private final TextView titleText;
    private final TextView badgeText;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        titleText = findViewById(R.id.title_text);
        badgeText = findViewById(R.id.title_badge);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void refresh() {
        // The count is stored under the Notified group with key "count", which AppActionReceiver
        // writes for NEW_NOTIFICATION_ACTION; a missing key reads as 0.
        int count = PrefUtils.getInt(getContext(), PrefKeys.Notified.GROUP, "count", 0);
        badgeText.setText(String.valueOf(count));
        // Zero or a negative count hides the badge completely; for example, 3 shows "3".
        badgeText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
