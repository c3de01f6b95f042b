/*
 * Supplies composable icon content that fills all the space it is given and centers one tinted
 * icon. The icon is loaded from a drawable resource id, and hint is used as its accessibility
 * description.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import io.gallero.sdk.ui_v2.common.IconButton

internal class PageSideButtonIcon(
    private val iconDrawableRes: Int,
    private val iconStyle: IconButton,
    private val hint: String,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The tint comes from iconStyle's color through colorOrPalette, so style changes reach
            // the icon only through that call.
            Icon(
                painter = painterResource(iconDrawableRes),
                contentDescription = hint,
                tint = iconStyle.color.colorOrPalette(),
            )
        }
    }
}
