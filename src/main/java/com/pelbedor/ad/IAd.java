/*
 * Declares the ad-display contract and five enums that pair each ad option with a fixed integer
 * code. Callers show an ad by AD_MODE and AD_POS, optionally passing an IAdListener, and hide ads
 * by AD_MODE alone. Each enum stores its code in a field set by its constructor and returns it
 * through a getter. Each enum also has a static valueOf(int) that turns a code back into a
 * constant and falls back to a default constant for codes it does not list. Four of the five enums
 * override toString by switching on that same code.
 */
package com.pelbedor.ad;

public interface IAd {
    public void showAd(AD_MODE mode, AD_POS pos);

    /**
     * Same request as the two-argument form, with a listener handed to the implementation
     * alongside the mode and position.
     */
    public void showAd(AD_MODE mode, AD_POS pos, IAdListener callback);

    /**
     * Takes only a mode, so hiding is addressed per ad kind and carries no position.
     */
    public void hideAd(AD_MODE mode);

    /**
     * Codes run from 1 to 3; valueOf(int) resolves any other int to INTERSTITIAL.
     */
    public enum AD_MODE {
        BANNER(1),
        INTERSTITIAL(2),
        NATIVE(3);

        private int mode;

        AD_MODE(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        /**
         * Every declared constant has its own case, so the text matches the constant's name, for
         * example NATIVE for code 3.
         */
        public String toString() {
            switch (mode) {
                case 1:
                    return "BANNER";
                case 2:
                    return "INTERSTITIAL";
                case 3:
                    return "NATIVE";
                default:
                    return "INTERSTITIAL";
            }
        }

        /**
         * Overloads the built-in valueOf(String) with an int lookup. valueOf(2) gives
         * INTERSTITIAL, and valueOf(0) or valueOf(7) also give INTERSTITIAL through the default
         * branch.
         */
        public static AD_MODE valueOf(int mode) {
            switch (mode) {
                case 1:
                    return BANNER;
                case 2:
                    return INTERSTITIAL;
                case 3:
                    return NATIVE;
                default:
                    return INTERSTITIAL;
            }
        }
    }

    /**
     * Codes form two separate ranges, 1 to 9 and 100 to 104, with nothing in between.
     */
    public enum AD_POS {
        LEFT_TOP(1),
        MIDDLE_TOP(2),
        RIGHT_TOP(3),
        LEFT_MIDDLE(4),
        MIDDLE_MIDDLE(5),
        RIGHT_MIDDLE(6),
        LEFT_BOTTOM(7),
        MIDDLE_BOTTOM(8),
        RIGHT_BOTTOM(9),
        GAME_START(100),
        GAME_PAUSE(101),
        GAME_PASSLEVEL(102),
        GAME_CUSTOM(103),
        GAME_EXIT(104);

        private int pos;

        AD_POS(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }

        /**
         * Each code has its own case, so the text matches the constant's name for every declared
         * constant.
         */
        public String toString() {
            switch (pos) {
                case 1:
                    return "LEFT_TOP";
                case 2:
                    return "MIDDLE_TOP";
                case 3:
                    return "RIGHT_TOP";
                case 4:
                    return "LEFT_MIDDLE";
                case 5:
                    return "MIDDLE_MIDDLE";
                case 6:
                    return "RIGHT_MIDDLE";
                case 7:
                    return "LEFT_BOTTOM";
                case 8:
                    return "MIDDLE_BOTTOM";
                case 9:
                    return "RIGHT_BOTTOM";
                case 100:
                    return "GAME_START";
                case 101:
                    return "GAME_PAUSE";
                case 102:
                    return "GAME_PASSLEVEL";
                case 103:
                    return "GAME_CUSTOM";
                case 104:
                    return "GAME_EXIT";
                default:
                    return "LEFT_TOP";
            }
        }

        /**
         * valueOf(102) returns GAME_PASSLEVEL. valueOf(10) or valueOf(99) falls into the default
         * and returns LEFT_TOP, the constant for code 1, so an unknown code cannot be told apart
         * from 1 after conversion.
         */
        public static AD_POS valueOf(int pos) {
            switch (pos) {
                case 1:
                    return LEFT_TOP;
                case 2:
                    return MIDDLE_TOP;
                case 3:
                    return RIGHT_TOP;
                case 4:
                    return LEFT_MIDDLE;
                case 5:
                    return MIDDLE_MIDDLE;
                case 6:
                    return RIGHT_MIDDLE;
                case 7:
                    return LEFT_BOTTOM;
                case 8:
                    return MIDDLE_BOTTOM;
                case 9:
                    return RIGHT_BOTTOM;
                case 100:
                    return GAME_START;
                case 101:
                    return GAME_PAUSE;
                case 102:
                    return GAME_PASSLEVEL;
                case 103:
                    return GAME_CUSTOM;
                case 104:
                    return GAME_EXIT;
                default:
                    return LEFT_TOP;
            }
        }
    }

    /**
     * AUTO holds code 0 and is also the fallback, so valueOf(0) and valueOf(-1) both return AUTO.
     */
    public enum BANNER_SIZE {
        AUTO(0),
        BANNER(1),
        FULL_BANNER(2),
        LARGE_BANNER(3),
        LEADERBOARD(4),
        MEDIUM_RECTANGLE(5),
        SMART_BANNER(6),
        WIDE_SKYSCRAPER(7);

        private int size;

        BANNER_SIZE(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }

        /**
         * Code 0 has no case of its own, so AUTO reaches the default branch and still prints as
         * AUTO.
         */
        public String toString() {
            switch (size) {
                case 1:
                    return "BANNER";
                case 2:
                    return "FULL_BANNER";
                case 3:
                    return "LARGE_BANNER";
                case 4:
                    return "LEADERBOARD";
                case 5:
                    return "MEDIUM_RECTANGLE";
                case 6:
                    return "SMART_BANNER";
                case 7:
                    return "WIDE_SKYSCRAPER";
                default:
                    return "AUTO";
            }
        }

        public static BANNER_SIZE valueOf(int size) {
            switch (size) {
                case 1:
                    return BANNER;
                case 2:
                    return FULL_BANNER;
                case 3:
                    return LARGE_BANNER;
                case 4:
                    return LEADERBOARD;
                case 5:
                    return MEDIUM_RECTANGLE;
                case 6:
                    return SMART_BANNER;
                case 7:
                    return WIDE_SKYSCRAPER;
                default:
                    return AUTO;
            }
        }
    }

    /**
     * Has no toString override, so printing uses the built-in constant name. valueOf maps code 0
     * and every unlisted code to DISABLE.
     */
    public enum BANNER_TYPE {
        DISABLE(0),
        RANDOM(1),
        ADMOB(2),
        FACEBOOK(3);

        private int type;

        BANNER_TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static BANNER_TYPE valueOf(int type) {
            switch (type) {
                case 1:
                    return RANDOM;
                case 2:
                    return ADMOB;
                case 3:
                    return FACEBOOK;
                default:
                    return DISABLE;
            }
        }
    }

    /**
     * Codes run from 0 to 8. Code 1, RANDOM, is handled only by the default branch in both
     * switches, so an unlisted code such as 9 or -1 also becomes RANDOM.
     */
    public enum  INTERSTITIAL_MODE {
        DISABLE(0),
        RANDOM(1),
        CROSS(2),
        ADMOB(3),
        FACEBOOK(4),
        LIST(5),
        LIST_AD(6),
        UNITY(7),
        MESSAGEBOX(8);
        private int type;

        INTERSTITIAL_MODE(int type) {
            this.type = type;
        }

        /**
         * Returns the constructor code held in the field named type, despite the getter's name.
         */
        public int getMode() {
            return type;
        }

        public String toString() {
            switch (type) {
                case 0:
                    return "DISABLE";
                case 2:
                    return "CROSS";
                case 3:
                    return "ADMOB";
                case 4:
                    return "FACEBOOK";
                case 5:
                    return "LIST";
                case 6:
                    return "LIST_AD";
                case 7:
                    return "UNITY";
                case 8:
                    return "MESSAGEBOX";
                default:
                    return "RANDOM";
            }
        }

        public static INTERSTITIAL_MODE valueOf(int type) {
            switch (type) {
                case 0:
                    return DISABLE;
                case 2:
                    return CROSS;
                case 3:
                    return ADMOB;
                case 4:
                    return FACEBOOK;
                case 5:
                    return LIST;
                case 6:
                    return LIST_AD;
                case 7:
                    return UNITY;
                case 8:
                    return MESSAGEBOX;
                default:
                    return RANDOM;
            }
        }
    }
}
