/*
 * Chooses the bottom-sheet body drawn inside the barcode scanner's scaffold column by the runtime
 * type of the view model. The multiple-scanning and find-and-pick view models each get their own
 * sheet, which shows the view model's state flows and sends user actions to its handler methods.
 * Any other view model draws nothing. The sheet's start-scanning button collapses the shared
 * bottom-sheet state, launched as a coroutine in the supplied scope.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.barcode.components.BarcodesBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.components.BottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The use case must match the kind of view model, because each branch casts it to the matching
 * scanning mode and a mismatch throws ClassCastException.
 */
internal class BarcodeScannerScaffoldContent(
    private val viewModel: BaseBarcodeViewModel,
    private val useCase: BarcodeUseCase,
    private val scope: CoroutineScope,
    private val bottomSheetState: BottomSheetState
) {

    @Composable
    fun ColumnScope.Content() {

        when (viewModel) {
            is MultipleScanningUseCaseViewModel -> {

                BarcodesBottomSheet(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    config = useCase as MultipleScanningMode,
                    items = viewModel.barcodes.collectAsState().value,
                    barcodesCount = viewModel.count.collectAsState().value,
                    isLoading = viewModel.isLoading.collectAsState().value,
                    submitEnabled = viewModel.submitEnabled.collectAsState().value,
                    onStartScanning = { scope.launch { bottomSheetState.collapse() } },
                    onClearClick = viewModel::onClearClick,
                    onSubmitClick = viewModel::onSubmitClick,
                    onItemDelete = viewModel::onItemDelete,
                    onCounterPlus = viewModel::onCounterPlus,
                    onCounterMinus = viewModel::onCounterMinus,
                    onCounterManual = viewModel::onCounterManual,
                )
            }

            is FindAndPickUseCaseViewModel -> {

                FindAndPickBottomSheet(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    config = useCase as FindAndPickScanningMode,
                    items = viewModel.barcodes.collectAsState(),
                    count = viewModel.count.collectAsState(),
                    submitButtonEnabled = viewModel.submitButtonEnabled.collectAsState(),
                    requestedCount = viewModel.requestedCount.collectAsState(),
                    onResetClick = viewModel::onResetClick,
                    onSubmitClick = viewModel::onSubmitClick,
                    onStartScanning = { scope.launch { bottomSheetState.collapse() } },
                    onItemReset = viewModel::onItemReset,
                    onCounterPlus = viewModel::onCounterPlus,
                    onCounterMinus = viewModel::onCounterMinus,
                    onCounterManual = viewModel::onCounterManual,
                )
            }

            else -> Unit
        }
    }
}
