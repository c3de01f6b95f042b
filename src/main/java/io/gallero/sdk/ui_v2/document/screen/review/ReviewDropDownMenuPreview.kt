/*
 * Shows the review screen's drop-down menu in a Compose preview. A fixed 600 by 900 dp white
 * column holds a light-gray icon button at its right edge. Below the button sits a 300 dp gray
 * box, and the menu is aligned to that box's top-end corner. The button writes its measured height
 * into shared state and toggles a visibility flag that the menu also reads. The menu starts open
 * and closes when it asks to be dismissed.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration

@Preview
@Composable
fun ReviewDropDownMenuPreview() {
    // Holds the button's measured height in pixels; it stays 0 until the first layout pass reports
    // the real size.
    val anchor = remember { mutableIntStateOf(0) }
    // Starts as true so the preview shows the menu open without needing a click.
    val expanded = remember { mutableStateOf(true) }

    Column(
        modifier = Modifier
            .size(width = 600.dp, height = 900.dp)
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top
    ) {
        // The click flips the same state object that the menu's dismiss callback clears, so either
        // one can close the menu.
        IconButton(
            onClick = { expanded.value = !expanded.value },
            modifier = Modifier
                .size(80.dp)
                .background(color = Color.LightGray)
                .align(Alignment.End)
                .onGloballyPositioned { coordinates ->
                    anchor.intValue = coordinates.size.height
                },
        ) {
            Icon(Icons.Filled.MoreVert, contentDescription = "")
        }

        Box(
            modifier = Modifier
                .height(300.dp)
                .fillMaxWidth()
                .wrapContentSize(Alignment.TopEnd)
                .background(color = Color.Gray)
        ) {
           // Passes minus the measured height as the vertical offset; for example, an 80 dp button
           // at density 2 measures 160 px and gives Offset(0, -160).
           ReviewDropDownMenu(
                modifier = Modifier
                    .align(Alignment.TopEnd),
                morePopup = ReviewScreenConfiguration.default().morePopup,
                anchorHeight = Offset(
                    0f,
                    -anchor.intValue.toFloat(),
                ),
                visible = expanded,
                dismissRequest = { expanded.value = false }
            )
        }
    }
}
