/*
 * Sends debug-level messages to the Android log under the given tag.
 */
package com.soldevo.soldevo_private_z_space_pro.common.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
