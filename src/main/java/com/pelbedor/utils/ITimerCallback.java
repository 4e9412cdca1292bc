/*
 * The single callback a due timer event reaches, carrying its id, param and remaining value.
 */
package com.pelbedor.utils;

/**
 * Called by TimerManager on the main thread when a timer event is due.
 */
public interface ITimerCallback {
    void onTimesUp(short id, Object param, int remaining);
}
