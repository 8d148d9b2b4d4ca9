/*
 * Stores the notifications and unread counts broadcast to the app. It handles two actions and
 * ignores any other.
 */
package com.soldevo.soldevo_private_z_space_pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import soldevo.DataCenter;
import soldevo.NotifyInfo;
import soldevo.PrefKeys;
import soldevo.PrefUtils;
import soldevo.SoldeVoConstants;

/**
 * 接收空间内应用发来的通知：NOTIFICATION_ACTION 带一条通知（id、type、path、expireTime），
 * NEW_NOTIFICATION_ACTION 带未读数 count（标题栏角标读取）。
 */
public class AppActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (SoldeVoConstants.NOTIFICATION_ACTION.equals(action)) {
            // A missing id reads as 0, and that 0 is still stored and recorded.
            int id = intent.getIntExtra("id", 0);
            NotifyInfo info = new NotifyInfo(id, intent.getIntExtra("type", 0),
                    intent.getStringExtra("path"), intent.getLongExtra("expireTime", 0L));
            // Each notification goes into the NOTIFY holder, and its id is appended to a
            // comma-separated list in preferences. For example, "" followed by 5 and then 7 gives
            // "5,7"; a repeated id is appended again.
            DataCenter.getInstance().getHolder(DataCenter.DataType.NOTIFY).addItem(info);
            String ids = PrefUtils.getString(context, PrefKeys.Notified.GROUP, PrefKeys.Notified.IDS, "");
            PrefUtils.put(context, PrefKeys.Notified.GROUP, PrefKeys.Notified.IDS,
                    TextUtils.isEmpty(ids) ? String.valueOf(id) : ids + "," + id);
        } else if (SoldeVoConstants.NEW_NOTIFICATION_ACTION.equals(action)) {
            // The count replaces the stored value rather than adding to it, and TitleView.refresh
            // reads it back.
            PrefUtils.put(context, PrefKeys.Notified.GROUP, "count", intent.getIntExtra("count", 0));
        }
    }
}

