/*
 * Tests UnityMassager.Send routing and the Facebook4Unity calls, with onCreate run before each
 * test. Dialog calls run many times so that every outcome of their family shows. The logging calls
 * are checked by capturing what they print to System.out.
 */
package com.pelbedor.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelbedor.Facade;
import com.pelbedor.Messages;
import com.pelbedor.utils.UnityMassager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Facebook4UnityTest {

    @Before
    public void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Facade.onCreate(activity);
    }

    @Test
    public void messagesReachTheirTargetWithNullParamAsEmptyAndNullMethodDropped() {
        // The two-argument Send goes to FacadeListener. A null param arrives as an empty string,
        // and a null method sends nothing at all.
        UnityMassager.Send("onReady", "1");
        UnityMassager.Send("onEmpty", null);
        UnityMassager.Send(null, "dropped");
        // The three-argument form names the target first, so this lands on Player.
        UnityMassager.Send("Player", "onHit", "3");
        assertEquals(Arrays.asList("onReady :: 1", "onEmpty :: "), Messages.sentTo("FacadeListener"));
        assertEquals(Arrays.asList("onHit :: 3"), Messages.sentTo("Player"));
    }

    @Test
    public void eachDialogCallGivesUnityExactlyOneEventOfItsFamily() {
        // All five share and send forms report under the facebookShare family.
        Runnable[] shares = {
                Facebook4Unity::share,
                () -> Facebook4Unity.share("msg", "title", "http://img", "http://link"),
                Facebook4Unity::send,
                () -> Facebook4Unity.send("user"),
                () -> Facebook4Unity.send("msg", "title", "http://img", "http://link")};
        assertFamily("facebookShare", shares);
        assertFamily("facebookInvite", Facebook4Unity::invite, () -> Facebook4Unity.invite("data", "user"));
        assertFamily("facebookChallenge", Facebook4Unity::challenge, () -> Facebook4Unity.challenge("msg", "user"));
    }

    /**
     * Each call must add exactly one FacadeListener message. Across 40 rounds the names seen must
     * be exactly the family's Success, Cancel and Failure, so outcomes vary between calls and many
     * rounds are needed for all three to show.
     */
    private void assertFamily(String family, Runnable... calls) {
        Set<String> seen = new HashSet<>();
        int before = Messages.sentTo("FacadeListener").size();
        for (int i = 0; i < 40; i++) {
            for (Runnable call : calls) {
                call.run();
                ShadowLooper.idleMainLooper();
                List<String> sent = Messages.sentTo("FacadeListener");
                assertEquals(before + 1, sent.size());
                // The post-increment reads the new message at the old count and raises the
                // expected size for the next call.
                String event = sent.get(before++);
                if (event.startsWith(family + "Success"))
                    assertEquals(family + "Success :: Test_fb_id", event);
                seen.add(event.substring(0, event.indexOf(" :: ")));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(family + "Success", family + "Cancel", family + "Failure")), seen);
    }

    @Test
    public void logEventAndLogPurchasePrintNameValueAndJoinedParams() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer at once, and the finally restores the
        // real stream even when a call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Facebook4Unity.logEvent("start");
            Facebook4Unity.logEvent("level_up", 2.0);
            Facebook4Unity.logEvent("item", "sword", "gold");
            Facebook4Unity.logEvent("buy", 1.5, "a", "b", "c");
            Facebook4Unity.logPurchase(0.99);
            Facebook4Unity.logPurchase(4.5, "EUR");
        } finally {
            System.setOut(out);
        }
        String lines = printed.toString();
        // Params are joined with commas and no spaces. A purchase without a currency prints with a
        // leading $, and one with a currency appends it as currencyCode.
        for (String line : new String[]{
                "[Sdk] >> Facebook logEvent : start\n",
                "[Sdk] >> Facebook logEvent : level_up, value = 2.0\n",
                "[Sdk] >> Facebook logEvent : item, params = sword,gold\n",
                "[Sdk] >> Facebook logEvent : buy, value = 1.5, params = a,b,c\n",
                "[Sdk] >> Facebook logPurchase : $0.99\n",
                "[Sdk] >> Facebook logPurchase : 4.5, currencyCode = EUR\n"})
            assertTrue(lines, lines.contains(line));
    }
}
