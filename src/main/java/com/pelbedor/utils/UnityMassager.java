/*
 * Forwards string messages to a Unity player by reflection, looking up
 * UnityPlayer.UnitySendMessage once when the lazy singleton is first built. Without that class the
 * lookup fails, playerClass stays null and every send becomes a no-op.
 */
package com.pelbedor.utils;

import java.lang.reflect.Method;

public final class UnityMassager {
    private static UnityMassager instance = null;
    private Class<?> playerClass = null;
    private Method sendMessageMethod = null;

    private UnityMassager() {
        try {
            playerClass = Class.forName("com.unity3d.player.UnityPlayer");

            if (playerClass != null) {
                sendMessageMethod = playerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            }
        } catch (Exception e) {
            // Null marks Unity as absent; sendToUnity checks it before each send.
            playerClass = null;
            android.util.Log.e("[UnityMassager]", e.getLocalizedMessage());
        }
    }

    private void sendToUnity(String target, String methodName, String methodParam) {
        if (playerClass != null) {
            try {
                if (methodParam == null) {
                    // A null parameter is sent as an empty string.
                    methodParam = "";
                }

                android.util.Log.i("[UnityMessage : " + target + "]", (methodName + " :: " + methodParam));
                // UnitySendMessage is static, so the receiver argument is ignored.
                sendMessageMethod.invoke(playerClass, target, methodName, methodParam);
            } catch (Exception e) {
                // A failure inside UnitySendMessage comes wrapped, with no message of its own.
                android.util.Log.i("[UnityMessage : " + target + "]", String.valueOf(e.getLocalizedMessage()));
            }
        }
    }

    private static UnityMassager getInstance() {
        if (instance == null) {
            instance = new UnityMassager();
        }
        return instance;
    }

    public static void Send(String methodName, String methodParam) {
        // The two-argument form always targets the object named "FacadeListener".
        Send("FacadeListener", methodName, methodParam);
    }

    public static void Send(String target, String methodName, String methodParam) {
        // A null method name sends nothing and does not build the singleton.
        if (methodName != null) {
            getInstance().sendToUnity(target, methodName, methodParam);
        }
    }
}
