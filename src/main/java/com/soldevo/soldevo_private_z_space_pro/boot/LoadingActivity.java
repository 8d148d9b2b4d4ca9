/*
 * Starts one app by package name through VirtualCore and then closes, so this activity never stays
 * on screen.
 */
package com.soldevo.soldevo_private_z_space_pro.boot;

import android.app.Activity;
import android.os.Bundle;

import com.soldevo.virtual.VirtualCore;

import soldevo.ToastUtils;

/**
 * Starts the app of the space named by the "client_pkg_name" extra, then closes.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkg = getIntent().getStringExtra("client_pkg_name");
        // A missing extra short-circuits before launch is called, and it shares the same failure
        // toast as a launch that returns false.
        if (pkg == null || !VirtualCore.get().launch(pkg)) {
            ToastUtils.show("启动失败");
        }
        // Runs after success and failure alike.
        finish();
    }
}
