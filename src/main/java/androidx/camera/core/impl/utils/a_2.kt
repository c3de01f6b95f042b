/*
 * Adapts many unrelated static handlers to one single-argument function type. Each instance holds
 * a captured object c and a fixed selector b. invoke casts c and its argument to the types the
 * chosen handler expects, calls that handler and returns its result. One class can therefore stand
 * in for many different callbacks, each distinguished only by b.
 */
package androidx.camera.core.impl.utils

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.camera.core.CameraX
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.core.graphics.Insets

import br.com.briletia.ForegroundService

import coil.disk.DiskLruCache

import com.github.talratra.sweetalertdialog.SweetAlertDialog

import delivery.borabora.broadcast.IOBusReceiver
import delivery.borabora.data.repository.GpHttpRepository
import delivery.borabora.data.source.ApiResult
import delivery.borabora.helpers.LocationUpdateManager

import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.flutter.camera.GalleroCroppingPlatformView
import io.gallero.sdk.flutter.camera.config.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.flutter.camera.config.BarcodeScannerConfiguration
import io.gallero.sdk.flutter.camera.detectorWrappers.BarcodeDetector

import java.io.IOException

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

/**
 * Shared one-argument function: [b] selects which static handler receives the captured [c] and the argument.
 */
public class a_2(@JvmField public val c: Any, @JvmField public val b: Int) : (Any?) -> Any? {
  /**
   * Selection is by the exact value of b: 0 through 13 each pick one handler, and any other value,
   * negatives included, falls to the final branch. For example, b = 4 casts c to DiskLruCache and
   * the argument to IOException. A wrong type throws ClassCastException at the cast, and null cast
   * to a non-null type such as IOException throws as well.
   */
  public override fun invoke(arg0: Any?): Any? = when (b) {
    0 -> MappingRedirectableLiveData.c(c as MappingRedirectableLiveData<*>, arg0)
    // Void has no instances, so casting to Void? accepts only null; the same holds for the next
    // two branches.
    1 -> LifecycleCameraProvider.Companion.a(c as LifecycleCameraProviderImpl, arg0 as Void?)
    2 -> LifecycleCameraProviderImpl.b(c as CameraX, arg0 as Void?)
    3 -> ForegroundService.onLocationUpdatesStarted(c as ForegroundService, arg0 as Void?)
    4 -> DiskLruCache.a(c as DiskLruCache, arg0 as IOException)
    5 -> com.instabug.chat.ui.base.a_2.c(c as View, arg0 as Insets)
    6 -> GpHttpRepository.handleApiResult(c as ApiResult, arg0 as Map<String, String>)
    7 -> LocationUpdateManager.enableAirplaneMode(c as Activity, arg0 as SweetAlertDialog)
    8 -> CardWebView.a(c as CardWebView, arg0 as IntercomEvent)
    9 -> OverlayPresenter.b(c as OverlayPresenter, arg0 as AppConfig)
    10 -> GalleroCroppingPlatformView.a(c as GalleroCroppingPlatformView, arg0 as java.util.HashMap<String, Any?>)
    11 -> BarcodeDetector.e(c as BarcodeScannerAdditionalConfiguration, arg0 as BarcodeScannerAdditionalConfigBuilder)
    12 -> BarcodeDetector.d(c as BarcodeScannerConfiguration, arg0 as BarcodeScannerConfigBuilder)
    13 -> TypeReference.a(c as TypeReference, arg0 as KTypeProjection)
    else -> IOBusReceiver.showRemoteUpdateAlert(c as Context, arg0 as Boolean)
  }
}
