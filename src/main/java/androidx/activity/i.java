/*
 * Stateless static helpers, each of which forwards directly to one Android framework API for text
 * layout, editor bounds or back navigation and either returns the built object or makes the single
 * call.
 */
package androidx.activity;

import android.graphics.text.LineBreakConfig;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.b;

public abstract class i {
    public static LineBreakConfig.Builder a() {
        return new LineBreakConfig.Builder();
    }

    /**
     * Returns null when the text cannot be drawn as one boring line; null metrics makes the
     * framework allocate a new Metrics, and true turns on fallback line spacing.
     */
    public static BoringLayout.Metrics f(CharSequence text, TextPaint paint, TextDirectionHeuristic textDir) {
        return BoringLayout.isBoring(text, paint, textDir, true, null);
    }

    /**
     * fallbackLineSpacing is passed last to the BoringLayout constructor, after ellipsize and
     * ellipsizedWidth.
     */
    public static BoringLayout g(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad, boolean fallbackLineSpacing, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        return new BoringLayout(text, paint, width, alignment, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, fallbackLineSpacing);
    }

    public static EditorBoundsInfo.Builder j() {
        return new EditorBoundsInfo.Builder();
    }

    public static void t(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static void x(OnBackInvokedDispatcher dispatcher, b callback) {
        // Priority 1000000 puts this callback ahead of callbacks registered at the default
        // priority of zero.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
