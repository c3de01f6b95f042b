/*
 * Launcher screen: the FlutterActivity that hosts the app's main engine. It registers the app's
 * channels and the plugins of the Flutter packages on that engine, keeps MainViewModel observing
 * its lifecycle, and forwards the RxBus navigation, network and logout events to Dart; a new order
 * offered while it is in the foreground opens the new-order screen.
 */
package br.com.briletia.ui

import android.os.Bundle
import android.window.SplashScreenView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.briletia.commons.util.AppUtils
import app.briletia.core.MApp
import app.briletia.core.extensions.isAtLeastApi31
import br.com.briletia.broadcast.DeviceEventReceiver
import br.com.briletia.channels.LocationUpdatePlugin
import br.com.briletia.channels.app.BriletiaAppPlugin
import br.com.briletia.channels.delivery.DeliveryPlugin
import br.com.briletia.channels.intent.IntentPlugin
import br.com.briletia.extensions.viewModels
import delivery.borabora.common.lifecycle.NetworkMonitorLiveData
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import io.reactivex.rxjava3.disposables.CompositeDisposable

class MainActivity : FlutterActivity() {

    private val mainViewModel: MainViewModel by viewModels { viewModelFactory() }
    private val disposables = CompositeDisposable()
    private var briletiaAppPlugin: BriletiaAppPlugin? = null
    private var deviceEventReceiver: DeviceEventReceiver? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        IntentPlugin.registerWith(this, flutterEngine)
        LocationUpdatePlugin.registerWith(applicationContext, flutterEngine)
        DeliveryPlugin.registerWith(applicationContext, flutterEngine)
        briletiaAppPlugin = BriletiaAppPlugin.registerWith(applicationContext, flutterEngine)
        briletiaAppPlugin?.let { deviceEventReceiver = DeviceEventReceiver.register(this, flutterEngine, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isAtLeastApi31()) splashScreen.setOnExitAnimationListener(SplashExitListener())
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this, 0))
        lifecycle.addObserver(mainViewModel)
        // The device's network state: MAppConfig publishes each change as ChangeNetworkState.
        NetworkMonitorLiveData(applicationContext).observe(this) { MApp.appConfig.isNetworkOnline = it }
        disposables.add(RxBus.observeEventOnUi(RxBusEventApp.FlutterRoute::class.java).subscribe { event ->
            when (event) {
                is RxBusEventApp.FlutterNavigationOffNamed -> briletiaAppPlugin?.navigationOffNamed(event.route)
                is RxBusEventApp.FlutterNavigationOffAllNamed -> briletiaAppPlugin?.navigationOffAllNamed(event.route)
                else -> briletiaAppPlugin?.navigationToNamed(event.route)
            }
        })
        disposables.add(RxBus.observeEventOnUi(RxBusEventApp.ChangeNetworkState::class.java).subscribe {
            briletiaAppPlugin?.sendNetworkState(it.isOnline)
        })
        disposables.add(RxBus.observeEventOnUi(RxBusEventApp.OnLogout::class.java).subscribe {
            mainViewModel.onLogout()
        })
        disposables.add(RxBus.observeEventOnUi(RxBusEventApp.FlutterNavigationNewOrder::class.java).subscribe {
            startActivity(AppUtils.getDialogNewOrderActivityIntentNewTask(this, it.order, it.timeInSecondsToShow, it.notificationId, null, it.orderGrouping))
        })
    }

    override fun onDestroy() {
        disposables.clear()
        deviceEventReceiver?.let { unregisterReceiver(it) }
        deviceEventReceiver = null
        super.onDestroy()
    }

    companion object {
        /** Builds the MainViewModel that viewModels() keeps for this activity. */
        @JvmStatic
        fun viewModelFactory(): ViewModelProvider.Factory = viewModelFactory { initializer { MainViewModel() } }

        /** The splash screen goes away as soon as its exit animation would start. */
        @JvmStatic
        fun removeSplashScreenView(splashScreenView: SplashScreenView) {
            splashScreenView.remove()
        }

        /** Asks the window for its insets again after each layout pass. */
        @JvmStatic
        fun applyWindowInsets(activity: MainActivity) {
            ViewCompat.requestApplyInsets(activity.window.decorView)
        }
    }
}
