/*
 * Unlike Unity, which invokes the named method on a scene object, this delivers nothing.
 */
package com.unity3d.player;

/**
 * Stand-in for the Unity engine, which can't be had here: it prints each message the plugin sends
 * to a Unity object on one line, as object.method(param).
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String param) {
        System.out.println(gameObject + "." + method + "(" + param + ")");
    }
}
