/*
 * Checks the five IAd enums. Every constant's numeric code maps back to that same constant, its
 * toString is its name, and the listed codes fall back to a fixed constant.
 */
package com.pelbedor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class IAdTest {

    @Test
    public void codesAndNamesAgreeForEveryConstantAndUnknownCodesFallBack() {
        for (IAd.AD_MODE c : IAd.AD_MODE.values()) {
            // Because assertSame is used on the lookup, no two constants can share a code: a
            // shared code could map back to only one of them.
            assertSame(c, IAd.AD_MODE.valueOf(c.getMode()));
            assertEquals(c.name(), c.toString());
        }
        for (IAd.AD_POS c : IAd.AD_POS.values()) {
            assertSame(c, IAd.AD_POS.valueOf(c.getPos()));
            assertEquals(c.name(), c.toString());
        }
        for (IAd.BANNER_SIZE c : IAd.BANNER_SIZE.values()) {
            assertSame(c, IAd.BANNER_SIZE.valueOf(c.getSize()));
            assertEquals(c.name(), c.toString());
        }
        for (IAd.BANNER_TYPE c : IAd.BANNER_TYPE.values()) {
            assertSame(c, IAd.BANNER_TYPE.valueOf(c.getType()));
            assertEquals(c.name(), c.toString());
        }
        for (IAd.INTERSTITIAL_MODE c : IAd.INTERSTITIAL_MODE.values()) {
            assertSame(c, IAd.INTERSTITIAL_MODE.valueOf(c.getMode()));
            assertEquals(c.name(), c.toString());
        }
        // Per the test's name these codes are unknown ones; each assert pins the constant the
        // lookup falls back to.
        assertSame(IAd.AD_MODE.INTERSTITIAL, IAd.AD_MODE.valueOf(0));
        assertSame(IAd.AD_POS.LEFT_TOP, IAd.AD_POS.valueOf(10));
        assertSame(IAd.BANNER_SIZE.AUTO, IAd.BANNER_SIZE.valueOf(8));
        assertSame(IAd.BANNER_TYPE.DISABLE, IAd.BANNER_TYPE.valueOf(4));
        assertSame(IAd.INTERSTITIAL_MODE.RANDOM, IAd.INTERSTITIAL_MODE.valueOf(9));
    }
}
