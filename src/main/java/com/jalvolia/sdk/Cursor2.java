package com.jalvolia.sdk;

// Stand-in for the hidden-string decoder's cursor state (JalvoLiaOverlayCustomization): not held by this build.
final class Cursor2 {
    int position;

    Cursor2() {
        throw new UnsupportedOperationException("hidden strings: decoder state not held");
    }
}
