/*
 * Declares the camera setup contract: each method prepares one kind of capture and reports to the
 * listener it is given. The selfie and document methods come in two overloads each, one taking an
 * instruction text and one taking the project configuration.
 */
package com.privora.acessobio_android.onboarding.camera

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener

/** Prepares a camera and hands the listener an opener once it is ready (UnicoCheckCameraImpl). */
interface UnicoCheckCamera {
    fun prepareCamera(bioConfig: AcessoBioConfigDataSource, cameraListener: CameraListener)

    fun prepareSelfieCamera(instruction: String, selfieListener: SelfieCameraListener)

    fun prepareDocumentCamera(instruction: String, documentListener: DocumentCameraListener)

    fun prepareSelfieCamera(bioConfig: AcessoBioConfigDataSource, selfieListener: SelfieCameraListener)

    fun prepareDocumentCamera(bioConfig: AcessoBioConfigDataSource, documentListener: DocumentCameraListener)
}
