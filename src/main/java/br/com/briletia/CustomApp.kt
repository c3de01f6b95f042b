/*
 * Application class that sets up app-wide services once per process. onCreate runs a fixed
 * sequence of initialisations. Dagger and WorkManager reach the injector and the WorkManager
 * configuration through the interfaces this class implements. Dagger fills the injector field
 * before androidInjector is called.
 */
package br.com.briletia

import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration

import app.briletia.commons.util.ProcessUtils
import app.briletia.core.MApp
import app.briletia.core.MStaticProvider

import br.com.briletia.di.component.DaggerAppComponent
import br.com.briletia.di.module.AppModule

import com.google.firebase.FirebaseApp
import com.webengage.pushtemplates.CustomCallback
import com.webengage.sdk.android.LocationTrackingStrategy
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.WebEngageConfig
import com.webengage.webengage_plugin.WebengageInitializer

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import delivery.borabora.bi.AnalyticsExceptionReport
import delivery.borabora.broadcast.IOBusReceiver
import delivery.borabora.helpers.DeviceHelpers
import delivery.borabora.helpers.FirebaseUtil
import delivery.borabora.helpers.Notify
import delivery.borabora.helpers.SessionManager

import delivery.borabora.R

import io.flutter.app.FlutterApplication

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomApp @Inject constructor() : FlutterApplication(), Configuration.Provider, HasAndroidInjector {

    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Starts the WebEngage SDK with location tracking and debug mode off and with the app's icons
     * for its pushes. It then installs a custom render callback for push templates.
     */
    private fun initWebEngage() {
        WebengageInitializer.initialize(
            this,
            WebEngageConfig.Builder()
                .setWebEngageKey("YOUR_WEBENGAGE_LICENSE_CODE")
                .setLocationTrackingStrategy(LocationTrackingStrategy.DISABLED)
                .setDebugMode(false)
                .setPushLargeIcon(R.mipmap.ic_launcher_round)
                .setPushSmallIcon(R.drawable.ic_stat_onesignal_default)
                .build(),
        )
        WebEngage.registerCustomPushRenderCallback(CustomCallback())
    }

    /**
     * Returns the injector for Android framework types.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * WorkManager reads this when it initialises on demand. Naming the default process limits its
     * scheduling to the process with that name, and VERBOSE shows all of its log output.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(Log.VERBOSE)
            .setDefaultProcessName("delivery.borabora")
            .build()

    override fun onCreate() {
        // MApp and the activity tracking come first: every step below reads them.
        MApp.init(this)
        ProcessUtils.register(this)
        // The session's preferences: the access token and ids are read from them.
        SessionManager(this)
        DaggerAppComponent.builder().application(this).appModule(AppModule(this)).build().inject(this)
        // FirebaseInitProvider has started Firebase already on a device; a host that creates no
        // content providers (Robolectric) starts it here. Either way one default app exists.
        FirebaseApp.initializeApp(this)
        // Runs before super.onCreate so that whatever it sets up is in force for the rest of
        // startup.
        MApp.appConfig.initStrictMode()
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        DeviceHelpers(this)
        FirebaseUtil.apply {
            initRemoteConfig()
            initFirebaseMessaging()
        }

        initWebEngage()
        IOBusReceiver.register(this)
        Notify.init(this)
        // Assigned last, so exceptions reported during the steps above do not go through this
        // reporter.
        MStaticProvider.reportException = AnalyticsExceptionReport()
    }
}
