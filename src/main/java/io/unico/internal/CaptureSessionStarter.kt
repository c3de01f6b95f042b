/*
 * Starts a camera capture session on an opened CameraDevice as a deferred no-argument task, asking
 * CameraController for the output surfaces built from the texture and for the Handler that
 * receives callbacks.
 */
package io.unico.internal

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraDevice
import android.os.Handler
import android.view.Surface

import kotlin.jvm.internal.Lambda

internal class CaptureSessionStarter(
  private val device: CameraDevice,
  private val connection: CameraController,
  private val texture: SurfaceTexture,
  private val stateCallback: SessionStateCallback,
) : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    startSession()
  }

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  private fun startSession() {
    // The deprecated list-of-Surface overload is used; if dispatch yields a null Handler, the
    // callbacks go to the calling thread's Looper.
    device.createCaptureSession(
      CameraController.dispatch(arrayOf<Any?>(connection, texture), 2036383436, -2036383431,
        System.currentTimeMillis().toInt()) as List<Surface>?,
      stateCallback,
      CameraController.dispatch(arrayOf<Any?>(connection), 1085436065, -1085436065,
        System.currentTimeMillis().toInt()) as Handler?)
  }
}
