/*
 * Builds and shows a modal dialog with the given title, each message as a list row and an "Ok"
 * button; as a Runnable it can be queued to run later on a thread with a Looper.
 */
package com.pelbedor.utils;

import android.app.Activity;
import android.app.AlertDialog;

class AlertRunnable implements Runnable {
    private final String title;
    private final String[] messages;
    private final Activity context;

    AlertRunnable(final Activity context, final String title, final String[] messages) {
        this.context = context;
        this.title = title;
        this.messages = messages;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(context)
                .setTitle(title).
                setItems(messages, null).
                setPositiveButton("Ok", null).
                create().show();
    }
}
