/*
 * Shows a toast of the given text, long or short by the flag, packaged as a Runnable so it can be
 * posted to the UI thread.
 */
package com.pelbedor.utils;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    private final String text;
    private final boolean longTime;
    private final Activity context;

    ToastRunnable(final Activity context, final String text, final boolean longTime) {
        this.context = context;
        this.text = text;
        this.longTime = longTime;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
