/*
 * Wraps a collector and maps each dialog value inline, without building a new flow; every incoming
 * dialog produces exactly one boolean emission, and None yields false.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.None
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a [FindAndPickDialog] to `true` if the dialog is not [None]
 */
internal class DialogNotNoneMapper(private val collector: FlowCollector<Boolean>): FlowCollector<FindAndPickDialog> {

    override suspend fun emit(value: FindAndPickDialog) = collector.emit(value != None)
}
