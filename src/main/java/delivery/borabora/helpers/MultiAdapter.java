/*
 * Implements many single-method callback interfaces from Android, Sentry, Intercom, OkHttp,
 * Flutter, Gallero and Commons IO in one class, so each instance can be registered under whichever
 * interface the caller needs. Most methods forward straight to one static target and ignore kind.
 * Only asFunction, onApplyWindowInsets, run(IScope), construct and apply read kind to choose
 * between two targets. The instance holds no state besides kind, and nothing in it changes after
 * construction.
 */
package delivery.borabora.helpers;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnFailureListener;

import delivery.borabora.data.source.remote.okhttp.ServiceLoggerInterceptor;

import io.flutter.util.ViewUtils;
import io.intercom.android.sdk.activities.IntercomCarouselActivity;
import io.intercom.android.sdk.helpcenter.articles.ArticleFragment;
import io.intercom.android.sdk.state.State;
import io.intercom.android.sdk.store.Store;
import io.intercom.android.sdk.utilities.commons.TimeProvider;
import io.gallero.sdk.camera.CameraOpenCallback;
import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryUUID;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.util.HintUtils;
import io.sentry.util.LazyEvaluator;
import io.sentry.util.TracingUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.S_2;
import org.apache.commons.io.function.x;
import org.apache.commons.io.output.AbstractByteArrayOutputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;

public final class MultiAdapter implements OnFailureListener, OnApplyWindowInsetsListener, Store.Selector, CameraOpenCallback, ScopeCallback, LazyEvaluator.Evaluator, HintUtils.SentryHintFallback, HintUtils.SentryConsumer, HttpLoggingInterceptor.Logger, IOFunction, IOSupplier, AbstractByteArrayOutputStream.InputStreamConstructor, ViewUtils.ViewVisitor, TimeProvider {
    /**
     * Set once in the constructor and never changed. The values the methods test are 1, 5, 11 and
     * 13; every other value takes each switch's default branch.
     */
    public final int kind;

    public MultiAdapter(int i) {
        this.kind = i;
    }

    /**
     * Sentry consumer path: the object is handed unchanged to HintUtils.d, whatever kind is.
     */
    @Override // io.sentry.util.HintUtils.SentryConsumer
    public void accept(Object obj) {
        HintUtils.d(obj);
    }

    /**
     * The andThen and compose overloads hand composition to helpers in x, passing this instance
     * together with the other step.
     */
    @Override
    public IOConsumer andThen(Consumer consumer) {
        return x.a(this, consumer);
    }

    @Override
    public IOFunction andThen(Function function) {
        return x.c(this, function);
    }

    @Override
    public IOFunction andThen_3(IOFunction function) {
        return x.d(this, function);
    }

    @Override
    public IOFunction compose(Function function) {
        return x.f(this, function);
    }

    @Override
    public IOFunction compose(IOFunction function) {
        return x.g(this, function);
    }

    @Override
    public IOSupplier compose(Supplier supplier) {
        return x.h(this, supplier);
    }

    @Override
    public IOSupplier compose(IOSupplier supplier) {
        return x.i(this, supplier);
    }

    @Override
    public Function asFunction() {
        switch (this.kind) {
            case 11:
                return x.e(this);
            default:
                return x.e(this);
        }
    }

    /**
     * The return type is a plain Supplier, so wrapping through S_2 lets this instance be used
     * where checked IOException is not allowed in the signature.
     */
    @Override
    public Supplier asSupplier() {
        return S_2.a(this);
    }

    /**
     * The value comes from IOUtils.a() on each call; nothing is cached here.
     */
    @Override
    public Object get() {
        return IOUtils.a();
    }

    @Override
    public Object getUnchecked() {
        return S_2.b(this);
    }

    /**
     * Each log line produced by OkHttp's logging interceptor is passed as-is to
     * ServiceLoggerInterceptor.log.
     */
    @Override // okhttp3.logging.HttpLoggingInterceptor.Logger
    public void log(String str) {
        ServiceLoggerInterceptor.log(str);
    }

    /**
     * Kind 1 applies insets through IntercomCarouselActivity.l; any other kind uses
     * ArticleFragment.f. The insets returned here are what AndroidX continues dispatching to the
     * view's children.
     */
    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.kind) {
            case 1:
                return IntercomCarouselActivity.l(view, windowInsetsCompat);
            default:
                return ArticleFragment.f(view, windowInsetsCompat);
        }
    }

    /**
     * Called when the Gallero camera opens; forwards to the interface's default implementation.
     */
    @Override // io.gallero.sdk.camera.CameraOpenCallback
    public void onCameraOpened() {
        CameraOpenCallback.DefaultImpls.NULL$lambda$0();
    }

    /**
     * A failed Play Services task lands here, and the original exception is reported through
     * FirebaseUtil.reportFetchError.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception it) {
        FirebaseUtil.reportFetchError(it);
    }

    /**
     * Kind 5 passes the scope to SessionCaptureStrategy.a; every other kind passes it to
     * TracingUtils.c.
     */
    @Override // io.sentry.ScopeCallback
    public void run(IScope scope) {
        switch (this.kind) {
            case 5:
                SessionCaptureStrategy.a(scope);
                return;
            default:
                TracingUtils.c(scope);
                return;
        }
    }

    /**
     * Selector for the Intercom store. The argument must be a State, and anything else throws
     * ClassCastException. The result is that state's programmaticCarouselState.
     */
    @Override // io.intercom.android.sdk.store.Store.Selector
    public Object transform(Object obj) {
        return ((State) obj).programmaticCarouselState();
    }

    /**
     * The argument order is swapped on the way through: the class goes first to HintUtils.c, then
     * the object.
     */
    @Override // io.sentry.util.HintUtils.SentryHintFallback
    public void accept(Object obj, Class cls) {
        HintUtils.c(cls, obj);
    }

    @Override
    public IOConsumer andThen(IOConsumer consumer) {
        return x.b(this, consumer);
    }

    /**
     * Visitor over Flutter views; the boolean from ViewUtils.a is returned unchanged to the
     * traversal.
     */
    @Override // io.flutter.util.ViewUtils.ViewVisitor
    public boolean run(View view) {
        return ViewUtils.a(view);
    }

    /**
     * Produces a newly generated Sentry id on every evaluation.
     */
    @Override // io.sentry.util.LazyEvaluator.Evaluator
    public Object evaluate() {
        return SentryUUID.generateSentryId();
    }

    /**
     * Kind 13 wraps the slice buffer[offset, offset + length) in a standard ByteArrayInputStream
     * that reads the array in place. For example, offset 4 and length 10 expose bytes 4 through
     * 13. Other kinds pass the same three arguments to UnsynchronizedByteArrayOutputStream.a.
     */
    @Override // org.apache.commons.io.output.AbstractByteArrayOutputStream.InputStreamConstructor
    public InputStream construct(byte[] buffer, int offset, int length) {
        switch (this.kind) {
            case 13:
                return new ByteArrayInputStream(buffer, offset, length);
            default:
                return UnsynchronizedByteArrayOutputStream.a(buffer, offset, length);
        }
    }

    /**
     * Kind 11 expects a File and returns its last-modified time in milliseconds, boxed as Long;
     * any IOException propagates to the caller. Other kinds expect a ThresholdingOutputStream. A
     * wrong argument type throws ClassCastException.
     */
    @Override // org.apache.commons.io.function.IOFunction
    public Object apply(Object obj) throws IOException {
        switch (this.kind) {
            case 11:
                return FileUtils.lastModified((File) obj);
            default:
                return ThresholdingOutputStream.a((ThresholdingOutputStream) obj);
        }
    }

    /**
     * Wall-clock time, so the value can jump if the device clock is changed.
     */
    @Override // io.intercom.android.sdk.utilities.commons.TimeProvider
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
