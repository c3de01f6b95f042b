/*
 * Single class implementing thirteen one-method interfaces from camera, Compose, constraint-layout
 * and media libraries, so one instance can serve as a Function, an Interpolator, an
 * ExtractorsFactory and more. Each method forwards to a static method. Where several exist, the
 * constructor's kind chooses among them. Every switch has a default, so any kind reaches some
 * branch in every method.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceView;

import androidx.arch.core.util.Function;
import androidx.camera.camera2.internal.compat.workaround.RequestMonitor;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.utils.RedirectableLiveData;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.c;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.instabug.crash.nonFatals.ignorenonfatalsvalidation.b;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CompositeFunctionAdapter implements com.instabug.crash.nonFatals.ignorenonfatalsvalidation.a_2, Function, DoubleFunction, TextInclusionStrategy, VisualTransformation, Interpolator, DebugViewProvider, ListenerSet.Event, CacheKeyFactory, ListenerSet.IterationFinishedEvent, BitmapFactoryImageDecoder.BitmapDecoder, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory {
    /**
     * Values read by the switches: 1 to 3 in apply, 5 and 6 in invoke(double), 8 and 9 in
     * isIncluded, 12 to 17 in getInterpolation, 24 in getConstructor, and 26 to 28 in
     * createExtractors(). Any other value takes that method's default.
     */
    public final int kind;

    public CompositeFunctionAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Ignores kind; both JSON objects go straight to b.b and its boolean is returned.
     */
    @Override
    public final boolean a(JSONObject jsonObject, JSONObject jsonObject2) {
        return b.b(jsonObject, jsonObject2);
    }

    /**
     * Kinds 1 to 3 return the delegate's result. Any other kind, for example 0 or 4, casts obj to
     * DynamicRange and returns a new DefaultSurfaceProcessor, so a non-DynamicRange argument
     * throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                return RequestMonitor.b((List) obj);
            case 2:
                return ImageCapture.e((List) obj);
            case 3:
                return RedirectableLiveData.d(obj);
            default:
                return new DefaultSurfaceProcessor((DynamicRange) obj);
        }
    }

    @Override
    public final String buildCacheKey(DataSpec dataSpec) {
        return androidx.media3.datasource.cache.a_2.a(dataSpec);
    }

    /**
     * Example: an instance built with kind 24 for getConstructor still answers here, through the
     * default FlvExtractor.a.
     */
    @Override
    public final Extractor[] createExtractors() {
        switch (this.kind) {
            case 26:
                return c.d();
            case 27:
                return AmrExtractor.a();
            case 28:
                return FlacExtractor.a();
            default:
                return FlvExtractor.a();
        }
    }

    @Override
    public final Bitmap decode(byte[] bArr, int i) {
        return BitmapFactoryImageDecoder.Factory.a(bArr, i);
    }

    /**
     * Hands this instance and the flag to c.b and returns whatever that call returns.
     */
    @Override
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        int i = this.kind;
        return c.b(this, z);
    }

    @Override
    public final TransformedText filter(AnnotatedString annotatedString) {
        return VisualTransformation.Companion.a(annotatedString);
    }

    /**
     * Only kind 24 uses DefaultExtractorsFactory.a; every other value, 25 included, returns
     * DefaultExtractorsFactory.b.
     */
    @Override
    public final Constructor getConstructor() {
        switch (this.kind) {
            case 24:
                return DefaultExtractorsFactory.a();
            default:
                return DefaultExtractorsFactory.b();
        }
    }

    @Override
    public final SurfaceView getDebugPreviewSurfaceView(int i, int i2) {
        return androidx.media3.common.b.a(i, i2);
    }

    /**
     * Kinds 12 to 17 map in order to Transition.a, h, f, e, c and g. Any other kind, say 18 or 0,
     * uses Transition.b, and f is passed unchanged.
     */
    @Override
    public final float getInterpolation(float f) {
        switch (this.kind) {
            case 12:
                return Transition.a(f);
            case 13:
                return Transition.h(f);
            case 14:
                return Transition.f(f);
            case 15:
                return Transition.e(f);
            case 16:
                return Transition.c(f);
            case 17:
                return Transition.g(f);
            default:
                return Transition.b(f);
        }
    }

    /**
     * Kind 5 uses ColorSpaces.a and 6 uses ColorSpaces.b. Every other kind, 7 for instance, uses
     * Rgb.h.
     */
    @Override
    public final double invoke(double d) {
        switch (this.kind) {
            case 5:
                return ColorSpaces.a(d);
            case 6:
                return ColorSpaces.b(d);
            default:
                return Rgb.h(d);
        }
    }

    /**
     * Both rectangles go unchanged to one of three Companion checks. Kind 10, like any value but 8
     * or 9, uses Companion.b.
     */
    @Override
    public final boolean isIncluded(Rect rect, Rect rect2) {
        switch (this.kind) {
            case 8:
                return TextInclusionStrategy.Companion.c(rect, rect2);
            case 9:
                return TextInclusionStrategy.Companion.a(rect, rect2);
            default:
                return TextInclusionStrategy.Companion.b(rect, rect2);
        }
    }

    @Override
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        int i = this.kind;
        // Passes this instance and the factory to c.c and returns that result.
        return c.c(this, factory);
    }

    /**
     * Unlike the no-argument form, this overload never switches on kind and always delegates to
     * c.a with this instance, the uri and the map.
     */
    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        int i = this.kind;
        return c.a(this, uri, map);
    }

    /**
     * Treats obj as a Player.Listener and reports a rendered first frame to it. Any other type
     * throws ClassCastException.
     */
    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    /**
     * Iteration-finished hook that casts obj to AnalyticsListener and hands it with the FlagSet to
     * DefaultAnalyticsCollector.o0.
     */
    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.o0((AnalyticsListener) obj, flagSet);
    }
}
