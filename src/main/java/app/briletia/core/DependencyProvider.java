/*
 * Wraps many unrelated zero-argument factory calls behind one Function0 type, so a single class
 * can act as the lazy initializer for all of them. Each instance keeps a fixed index from
 * construction, and every invoke switches on it to call one static factory and return that result;
 * nothing is stored here, so any caching depends on whoever holds the instance.
 */
package app.briletia.core;

import app.briletia.commons.util.DateHelpers;

import br.com.briletia.ForegroundService;
import br.com.briletia.ui.MainActivity;
import br.com.briletia.ui.MainViewModel;

import coil.ImageLoader;

import com.webengage.we_personalization_flutter.handler.WEPluginCallbackHandler;

import delivery.borabora.common.extensions.ContextExtKt;
import delivery.borabora.common.lifecycle.base.BaseAndroidViewModel;
import delivery.borabora.common.lifecycle.base.BaseViewModel;
import delivery.borabora.common.types.PedidoOrigem;
import delivery.borabora.data.source.remote.Headers;
import delivery.borabora.data.source.remote.okhttp.Interceptors;
import delivery.borabora.data.source.remote.okhttp.ServiceLoggerInterceptor;
import delivery.borabora.helpers.LocationUpdateManager;
import delivery.borabora.widget.CircularCounter;

import dev.fluttercommunity.plus.share.Share;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;

import kotlin.jvm.functions.Function0;

/* Returns the value of one of several lazy factories, selected by index. */
public final class DependencyProvider implements Function0 {
    /**
     * Set once in the constructor and never changed, so an instance always calls the same factory.
     */
    public final int index;

    /**
     * Any int is accepted with no range check; a value outside 0 to 22 is not rejected but falls
     * through to the default branch.
     */
    public DependencyProvider(int odd) {
        this.index = odd;
    }

    @Override
    public final Object invoke() {
        // Every case returns the factory's result typed only as Object, so callers must cast to
        // the type that index produces; a wrong index would surface as a ClassCastException at the
        // caller, not here.
        switch (this.index) {
            case 0:
                return MApp.lazyAppConfig();
            case 1:
                return ForegroundService.createGpPullingController();
            case 2:
                return MainActivity.viewModelFactory();
            case 3:
                return MainViewModel.createAppDatabase();
            case 4:
                return ImageLoader.Builder.a();
            case 5:
                return ContextExtKt.defaultInfoCallback();
            case 6:
                return ContextExtKt.defaultErrorConfirmCallback();
            case 7:
                return ContextExtKt.defaultConfirmCallback();
            case 8:
                return ContextExtKt.defaultSuccessCallback();
            case 9:
                return BaseAndroidViewModel.createCompositeDisposable();
            case 10:
                return BaseAndroidViewModel.createAppSchedulerProvider();
            case 11:
                return BaseViewModel.lazyInitialValue();
            case 12:
                return Headers.buildAppHeaders();
            case 13:
                return Headers.buildDefaultHeaders();
            case 14:
                return LocationUpdateManager.doNothing();
            case 15:
                return SharedPreferencesAsyncApi.Companion.h();
            case 16:
                return WEPluginCallbackHandler.a();
            case 17:
                return PedidoOrigem.typesByOrigin();
            case 18:
                return Interceptors.createHeadersBuilder();
            case 19:
                return ServiceLoggerInterceptor.createLogInterceptorBody();
            case 20:
                return CircularCounter.emptyOnCompleted();
            case 21:
                return CircularCounter.emptyStartCallback();
            case 22:
                return DateHelpers.getSharedFormatter();
            // Reached for index 23 and for any other unmatched value, e.g. both 99 and -1 call
            // Share.b().
            default:
                return Share.b();
        }
    }
}
