/*
 * Runs callback timers on the main thread with one self-reposting Runnable: a static map holds
 * events by short id, and each tick, about every 10 ms, fires unpaused events whose due time has
 * passed. Events fire once, repeat every step ms, or fire a set number of times, and are dropped
 * when done. The stopped flag ends polling after the current tick and start reposts it; the
 * Handler is created lazily on the UI thread, through the Activity given to Init or else
 * Facade.post. All state is static and shared.
 */
package com.pelbedor.utils;

import android.app.Activity;
import android.os.Handler;

import com.pelbedor.Facade;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class TimerManager implements Runnable {
    public final static byte TIMER_MODE_ONCE = 1;
    public final static byte TIMER_MODE_LOOP = 2;
    public final static byte TIMER_MODE_COUNT_DOWN = 3;
    private static ConcurrentHashMap<Short, TimerEvent> events = new ConcurrentHashMap<>();
    private static Handler handler;
    private static TimerManager instance;
    private static Activity activity;
    /**
     * True means the tick will not repost itself; events stay in the map.
     */
    private static boolean stopped = true;
    private static short lastId = 0;

    /**
     * Only the first Activity is kept; start aborts with a warning if no events exist yet.
     */
    public static void Init(Activity context) {
        if (TimerManager.activity == null) {
            TimerManager.activity = context;
            start();
        }
    }

    public static boolean isRunning() {
        return !stopped;
    }

    public static void start() {
        if (events.isEmpty()) {
            android.util.Log.w(TimerManager.class.getSimpleName(), "there exists none timer event, resume is aborting");
            stopped = true;

        } else {
            stopped = false;
            // The first start creates the Handler and instance asynchronously on the UI thread;
            // later starts reuse them.
            if (handler == null) {
                if (activity == null) {
                    // Handler() binds to the calling thread's Looper, so it is created on the main
                    // thread here too.
                    Facade.post(new Runnable() {
                        @Override
                        public void run() {
                            handler = new Handler();
                            instance = new TimerManager();
                            handler.postDelayed(instance, 10);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler = new Handler();
                            instance = new TimerManager();
                            handler.postDelayed(instance, 10);
                        }
                    });
                }
            } else {
                handler.postDelayed(instance, 10);
            }
        }
    }

    public static short addEventListener(ITimerCallback target, int step, byte mode, int countdown, Object param) {
        // Ids count up from 1; as a short, lastId wraps to -32768 after 32767. The first firing is
        // step ms from now, not immediate.
        lastId++;
        events.put(lastId, new TimerEvent(lastId, target, System.currentTimeMillis() + step, step, mode, countdown, param));
        if (stopped) start();
        return lastId;
    }

    public static void removeEventListener(short... ids) {
        for (short i = 0; i < ids.length; i++) {
            // Negative ids are skipped; emptying the map stops polling.
            if (ids[i] >= 0) {
                events.remove(ids[i]);
            }
        }
        if (events.isEmpty()) {
            android.util.Log.i(TimerManager.class.getSimpleName(), "there exists no timer event any more, timer is stopping now");
            stop();
        }
    }

    public static void clear() {
        events.clear();
        stop();
    }

    public static void stop(int id) {
        // Removes only that event; polling keeps running even if the map becomes empty.
        events.remove((short) id);
    }

    public static void pause(int id) {
        TimerEvent e = events.get((short) id);
        if (e != null) {
            // A paused event keeps its due time, so one already overdue fires on the first tick
            // after resume.
            e.paused = true;
        }
    }

    public static void resume(int id) {
        TimerEvent e = events.get((short) id);
        if (e != null) {
            e.paused = false;
        }

    }

    public static void update(int id, ITimerCallback callback, int timer) {
        TimerEvent e = events.get((short) id);
        if (e != null) {
            if (callback != null) {
                e.target = callback;
            }
            // A timer of 0 keeps the current period and due time; otherwise the next firing is
            // timer ms from now.
            if (timer != 0) {
                e.millis = System.currentTimeMillis() + timer;
                e.step = timer;
            }
        }
    }

    public static void pause() {
        // pause and stop both only set the flag; events remain and start resumes them.
        stopped = true;
    }

    public static void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        TimerEvent e;
        Iterator<TimerEvent> iter = events.values().iterator();
        long t = System.currentTimeMillis();
        while (iter.hasNext()) {
            e = iter.next();
            if (!e.paused && e.millis <= t) {
                if (!e.update()) {
                    iter.remove();
                    events.values().remove(e);
                } else {
                    // The next due time is step after this tick's start, not after the previous
                    // due time.
                    e.millis = e.step + t;
                }
            }
        }

        if (!stopped) {
            handler.postDelayed(this, 10);
        }
    }

    /**
     * millis is the absolute due time in ms, step the period, remaining the countdown left.
     */
    private static class TimerEvent {
        public short id;
        public ITimerCallback target;
        public long millis;
        public int step;
        public boolean paused;
        public Object param;
        private int remaining = 0;
        private byte type = 0;

        public TimerEvent(short id, ITimerCallback target, long millis, int step, byte type, int remaining, Object param) {
            this.id = id;
            this.target = target;
            this.type = type;
            this.param = param;
            this.millis = millis;
            this.step = step;
            this.remaining = remaining;
            this.paused = false;
        }

        /**
         * The target is called with the remaining count before deciding; unknown modes act as
         * once. A countdown of 3 gives calls with 3, 2 and 1, then removal; a countdown of 0 fires
         * once with 0.
         */
        public boolean update() {
            boolean keeping = false;
            target.onTimesUp(id, param, remaining);
            switch (type) {
                default:
                case TIMER_MODE_ONCE:
                    break;

                case TIMER_MODE_LOOP:
                    keeping = true;
                    break;

                case TIMER_MODE_COUNT_DOWN:
                    keeping = --remaining > 0;
                    break;
            }
            return keeping;
        }


    }
}
