/*
 * Chooses the composer for a document in a fixed order, so a JPEG name wins over any OCR status.
 * JPEG-named and remaining documents get a new DummyComposer when their size is above zero, and
 * the shared injected composer otherwise. Documents waiting for OCR get the OCR composer.
 */
package io.gallero.sdk.process.compose

import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.ocr.process.compose.OcrComposer
import io.gallero.sdk.util.device.DeviceUtils
import javax.inject.Inject

class P2ComposerFactory @Inject constructor(
    private val deviceUtils: DeviceUtils,
    private val ocrComposer: OcrComposer,
    private val simpleComposer: SimpleComposer,
    private val jpegComposer: JpegComposer,
) : ComposerFactory {

    private fun Document.isJpeg(): Boolean =
        name.lowercase().run { endsWith(".jpg") || endsWith(".jpeg") }

    /**
     * True for PENDING or PENDING_FORCED whatever the power state; PENDING_ON_CHARGER qualifies
     * only while deviceUtils reports a charger.
     */
    private fun Document.needsOcrComposer(): Boolean =
        listOf(OcrStatus.PENDING_FORCED, OcrStatus.PENDING).contains(ocrStatus) ||
            ocrStatus == OcrStatus.PENDING_ON_CHARGER && deviceUtils.isDeviceOnCharger

    /**
     * For example, size 0 returns the shared jpegComposer and size 5 returns a fresh
     * DummyComposer.
     */
    private fun Document.buildJpegOrDummyComposer(): Composer =
        if (size > 0) ComposerFactory.DummyComposer() else jpegComposer

    private fun Document.buildSimpleOrDummyComposer(): Composer =
        if (size > 0) ComposerFactory.DummyComposer() else simpleComposer

    override fun composerForDocument(document: Document): Composer = when {
        document.isJpeg() -> {
            document.buildJpegOrDummyComposer()
        }

        document.needsOcrComposer() -> {
            ocrComposer
        }

        else -> {
            document.buildSimpleOrDummyComposer()
        }
    }
}
