/*
 * Backs the screen where a user accepts or retakes a scanned page. It reads the page id from the
 * navigation arguments and looks the page up in the scan session's document. From that page it
 * derives the quality flags the screen shows. Taps arrive through onUiAction, pass a throttled
 * shared flow, and end as calls back into the scan session with the same page id.
 */
package io.gallero.sdk.ui_v2.document.screen.acknowledgement

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.process.model.DocumentQuality
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementScreenConfiguration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AcknowledgementViewModel internal constructor(
    val config: AcknowledgementScreenConfiguration,
    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    private val scanSession: IAcknowledgementViewModel,
    private val dispatcher: CoroutineContext,
    arguments: Bundle
) : ViewModel() {
    /**
     * Construction fails at once when the argument is absent, so the view model never exists
     * without a page id.
     */
    private val pageId = arguments.getString("pageIdArg")
        ?: throw IllegalArgumentException("No `pageId` was passed for screen!")

    /**
     * Resolved once, at construction; an id missing from the session's document also throws.
     */
    val page: Page = scanSession.document.pageWithId(pageId) ?: throw IllegalArgumentException("Page with $pageId not found!")
    private val documentQuality: DocumentQuality? = page.documentQuality
    /**
     * A page with no quality rating counts as not good; otherwise the rating is compared with the
     * configured minimum.
     */
    val isGoodQuality = documentQuality != null
            && documentQuality >= config.minimumQuality
    /**
     * An unrated page never shows the hint, even though isGoodQuality is false for it.
     */
    val showBadQualityHint = documentQuality != null
            && !isGoodQuality
            && config.badImageHint.visible

    private val uiActions = MutableSharedFlow<AcknowledgeUiAction>()

    init {
        // Ignore repeated taps within 300 ms
        uiActions.throttleFirst(300).onEach {
            when (it) {
                AcknowledgeUiAction.RetakeClick -> onRetakeClick()
                AcknowledgeUiAction.AcceptClick -> onAcceptClick()
            }
        }.launchIn(viewModelScope)
    }

    fun onAcceptClick() {
        viewModelScope.launch {
            // Both actions pass only the page id; the session decides what happens next.
            scanSession.acknowledgementUseCurrentPage(pageId)
        }
    }

    fun onRetakeClick() {
        viewModelScope.launch {
            scanSession.acknowledgementRetakePage(pageId)
        }
    }

    /**
     * Emitting inside a coroutine lets plain click handlers call this, and the action reaches
     * onAcceptClick or onRetakeClick only after the throttle.
     */
    fun onUiAction(action: AcknowledgeUiAction) {
        viewModelScope.launch {
            uiActions.emit(action)
        }
    }
}
