/*
 * Copies the current camera permission grant status into the view model's permissionEnabled state
 * each time it runs. As a plain function of a coroutine scope, it can be passed to
 * BarcodeScannerCheckPermission and invoked from a launched effect.
 */
package io.gallero.sdk.ui_v2.barcode.common

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalPermissionsApi::class)
internal class BarcodeScannerPermissionGranted(
    private val viewModel: BaseBarcodeViewModel,
    private val cameraPermissionState: PermissionState,
) : (CoroutineScope) -> Unit {

    override fun invoke(scope: CoroutineScope) {
        viewModel.permissionEnabled.value =
            cameraPermissionState.status.isGranted
    }
}
