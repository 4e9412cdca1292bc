/*
 * Rebuilds what a Unity object received from Robolectric's captured log: every entry under that
 * target's tag, in logged order, as one "method :: param" string each.
 */
package com.pelbedor;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What reached a Unity object, as "method :: param", read from UnityMassager's log lines.
 */
public final class Messages {

    public static List<String> sentTo(String target) {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[UnityMessage : " + target + "]"))
            sent.add(item.msg);
        return sent;
    }
}
