/*
 * A settings-row view that inflates its layout once. Callers can set the title, optional text,
 * icon, red dot and arrow in one call, or change the optional text and its colour and size on
 * their own.
 */
package com.soldevo.soldevo_private_z_space_pro.usercenter.loginAndUserCenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

/**
 * 个人中心的一行入口：图标、标题、可选文字、小红点和箭头。
 */
public class EntryView extends FrameLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView optionalView;
    private final View dotView;
    private final View arrowView;

    public EntryView(Context context) {
        this(context, null);
    }

    public EntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_entry, this, true);
        iconView = findViewById(R.id.entry_icon);
        titleView = findViewById(R.id.entry_title);
        optionalView = findViewById(R.id.entry_optional);
        dotView = findViewById(R.id.entry_dot);
        arrowView = findViewById(R.id.entry_arrow);
    }

    /**
     * iconRes is boxed so that null can mean no icon, which hides the icon view rather than
     * clearing it; the dot and arrow follow their flags on every call.
     */
    public void setEntry(CharSequence title, String optional, Integer iconRes, boolean dot, boolean arrow) {
        titleView.setText(title);
        // Routed through setOptionalText so that a null or empty value also hides the view.
        setOptionalText(optional);
        if (iconRes != null) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        dotView.setVisibility(dot ? View.VISIBLE : View.GONE);
        arrowView.setVisibility(arrow ? View.VISIBLE : View.GONE);
    }

    public void setOptionalText(String text) {
        optionalView.setText(text);
        // Null and "" both hide the view, while any other text, even a single space, shows it.
        optionalView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes a colour int, not a colour resource id.
     */
    public void setmOptionalTextColor(int color) {
        optionalView.setTextColor(color);
    }

    public void setmOptionalTextSize(int sp) {
        // The size is always read as sp, so 14 means 14 scaled pixels.
        optionalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
