/*
 * Drives TimerManager under Robolectric by sleeping in real time while idling the main looper, so
 * timers see wall-clock time pass and also get their scheduled checks run. Each test hands
 * Recorder callbacks to TimerManager and then asserts on the recorded calls. Before each test,
 * Facade.onCreate gets a freshly set-up activity. After each test, TimerManager.clear drops
 * leftover timers so none fire into the next test.
 */
package com.pelbedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelbedor.Facade;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {

    /** Records "id:param:remaining" for each call, and checks it came on the main thread. */
    private static class Recorder implements ITimerCallback {
        final List<String> fired = new ArrayList<>();

        public void onTimesUp(short id, Object param, int remaining) {
            // If a callback arrives off the main thread, this assertion throws while the looper is
            // idled, which fails the test.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            fired.add(id + ":" + param + ":" + remaining);
        }
    }

    @Before
    public void start() {
        Facade.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void clear() {
        TimerManager.clear();
    }

    /** TimerManager checks wall-clock time on a 10 ms loop of the main looper. */
    private static void runFor(int millis) throws InterruptedException {
        // Each step sleeps 5 ms of real time, then idles 10 ms of looper time, so a 300 ms run
        // gives at most about 60 checks.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void onceLoopAndCountDownFireOnTheMainThreadUntilDoneOrRemoved() throws InterruptedException {
        Recorder once = new Recorder(), loop = new Recorder(), countDown = new Recorder();
        short onceId = TimerManager.addEventListener(once, 20, TimerManager.TIMER_MODE_ONCE, 0, "o");
        short loopId = TimerManager.addEventListener(loop, 20, TimerManager.TIMER_MODE_LOOP, 0, "l");
        short countId = TimerManager.addEventListener(countDown, 20, TimerManager.TIMER_MODE_COUNT_DOWN, 3, "c");
        runFor(300);
        assertEquals(Arrays.asList(onceId + ":o:0"), once.fired);
        // A count-down of 3 reports remaining 3, 2, 1 and then stops without a call at 0, while a
        // once timer reports 0.
        assertEquals(Arrays.asList(countId + ":c:3", countId + ":c:2", countId + ":c:1"), countDown.fired);
        // At a 20 ms interval, 300 ms could give about 15 calls, so the low bound of 4 leaves room
        // for slow steps.
        assertTrue(loop.fired.size() >= 4);

        TimerManager.removeEventListener(loopId);
        int looped = loop.fired.size();
        runFor(60);
        assertEquals(looped, loop.fired.size());
        // With the once and count-down timers finished and the loop removed, nothing should still
        // be running.
        assertFalse(TimerManager.isRunning());
    }

    @Test
    public void pauseResumeUpdateStopAndClear() throws InterruptedException {
        Recorder first = new Recorder(), second = new Recorder(), stopped = new Recorder();
        short id = TimerManager.addEventListener(first, 20, TimerManager.TIMER_MODE_LOOP, 0, null);
        short stopId = TimerManager.addEventListener(stopped, 20, TimerManager.TIMER_MODE_LOOP, 0, null);
        // Stopping this timer before any run means it never fires, even through later resume and
        // update calls on other ids (checked at the end).
        TimerManager.stop(stopId);
        TimerManager.pause(id);
        runFor(80);
        assertEquals(0, first.fired.size());
        TimerManager.resume(id);
        runFor(50);
        assertTrue(first.fired.size() >= 1);

        // The update keeps the same id but swaps in a new callback, so only second should be
        // called from here on.
        TimerManager.update(id, second, 20);
        int before = first.fired.size();
        runFor(80);
        assertEquals(before, first.fired.size());
        assertTrue(second.fired.size() >= 2);

        TimerManager.clear();
        int after = second.fired.size();
        runFor(60);
        assertEquals(after, second.fired.size());
        assertEquals(0, stopped.fired.size());
    }

    @Test
    public void listenersAddedBeforeInitFire() throws Exception {
        // Nulling these static fields by reflection puts TimerManager back in its uninitialized
        // state, so adding a listener must set things up itself.
        for (String name : new String[]{"activity", "handler", "instance"}) {
            Field field = TimerManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Recorder once = new Recorder();
        short id = TimerManager.addEventListener(once, 20, TimerManager.TIMER_MODE_ONCE, 0, "b");
        runFor(100);
        assertEquals(Arrays.asList(id + ":b:0"), once.fired);
    }
}
