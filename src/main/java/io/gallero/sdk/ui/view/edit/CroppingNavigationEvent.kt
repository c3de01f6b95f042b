/*
 * Navigation event of the crop editor: the edited page was saved.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.utils.Event

sealed class CroppingNavigationEvent : Event {
    data class PageSaved(val page: Page) : CroppingNavigationEvent()
}
