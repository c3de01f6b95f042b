package io.gallero.sdk.generic_text;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int wordbox_rounded_corner_radius = 2131166405;

        private dimen() {
        }
    }
}
