/*
 * Static wrappers around single Android framework calls, each fixing constant arguments so callers
 * pass only what varies.
 */
package platform.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioRecord;
import android.security.keystore.KeyGenParameterSpec;
import android.view.ViewStructure;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class AndroidApiCompat {
    public static void setBreakStrategySimple(TextView textView) {
        textView.setBreakStrategy(0);
    }

    /**
     * Scroll offsets are fixed at zero; only position and size come from the caller. For example,
     * (10, 20, 300, 40) describes a 300 by 40 box at left 10, top 20.
     */
    public static void setDimensions(ViewStructure viewStructure, int left, int top, int width, int height) {
        viewStructure.setDimens(left, top, 0, 0, width, height);
    }

    /**
     * Reports a one-by-one box at the origin with zero scroll.
     */
    public static void setDefaultDimens(ViewStructure viewStructure) {
        viewStructure.setDimens(0, 0, 0, 0, 1, 1);
    }

    /**
     * Returns the framework's granted or denied code for that permission in this context; the
     * answer is re-queried on every call.
     */
    public static int checkForegroundServicePermission(Context context) {
        return context.checkSelfPermission("android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION");
    }

    /**
     * Builder setters return the builder, so the result can be chained straight into further
     * configuration.
     */
    public static KeyGenParameterSpec.Builder disableUserAuthentication(KeyGenParameterSpec.Builder builder) {
        return builder.setUserAuthenticationRequired(false);
    }

    /**
     * Reads into the buffer starting at index 0. The result is the count of floats read or a
     * negative AudioRecord error code.
     */
    public static int readFloatSamples(AudioRecord audioRecord, float[] buffer, int size) {
        return audioRecord.read(buffer, 0, size, 1);
    }

    /**
     * Same as the float variant, but for 16-bit samples.
     */
    public static int readShortSamples(AudioRecord audioRecord, short[] buffer, int size) {
        return audioRecord.read(buffer, 0, size, 1);
    }

    public static void setViewVisible(ViewStructure viewStructure) {
        viewStructure.setVisibility(0);
    }

    /**
     * Returned as Object, so callers must cast it themselves.
     */
    public static Object getWindowManager(Context context) {
        return context.getSystemService(WindowManager.class);
    }

    /**
     * str becomes the keystore alias, and 12 is passed as the builder's purposes bitmask.
     */
    public static KeyGenParameterSpec.Builder newKeyGenBuilder(String str) {
        return new KeyGenParameterSpec.Builder(str, 12);
    }

    public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
        drawable.setLayoutDirection(layoutDirection);
    }

    /**
     * addChildCount reports the index of the first new child, but this wrapper drops it.
     */
    public static void incrementChildCount(ViewStructure viewStructure) {
        viewStructure.addChildCount(1);
    }
}
