/*
 * Logs an error message and then emits it as a SystemError close action, so the host screen closes
 * with that reason.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.util.log.LoggerProvider

internal suspend fun documentErrorEmitter(error: String, model: DocumentScannerHostViewModel) {
    LoggerProvider.logger.e(
        tag = "DocScannerHostViewModel",
        msg = error
    )
    model.closeAction.emit(SystemError(reason = error))
}
