/*
 * Renders the reorder screen: a top bar whose back button calls navigateBack, then a scrolling
 * list of page thumbnails with their 1-based positions and up and down buttons. Each button asks
 * ReorderViewModel to move the page by one place. The list recomposes from the view model's pages
 * flow only after the document accepts the move.
 */
package io.gallero.sdk.ui_v2.document.screen.reorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar

/** The pages as a list, each with buttons to move it up or down; back returns to the review. */
@Composable
fun ReorderScreenView(
    modifier: Modifier = Modifier,
    viewModel: ReorderViewModel,
    contentPadding: PaddingValues = PaddingValues(),
    navigateBack: () -> Unit,
) {
    val config = viewModel.screenConfiguration
    val pages by viewModel.pages.collectAsState()
    // The top bar is built once per composition. Its title and back button are lambdas that read
    // the configuration whenever they are drawn.
    val bar = remember {
        GalleroLocalTopBar(
            title = { config.topBarTitle },
            backButton = { config.topBarBackButton },
            backgroundColor = viewModel.topBarBackgroundColor,
        )
    }
    Column(modifier.background(config.backgroundColor.colorOrPalette()).padding(contentPadding)) {
        TopBar(bar, onBackClicked = navigateBack)
        LazyColumn(Modifier.weight(1f)) {
            // Keying rows by page uuid keeps each row's state with its page when the order
            // changes.
            itemsIndexed(pages, key = { _, page -> page.uuid }) { index, page ->
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(model = page.documentPreviewFileUri, contentDescription = null, modifier = Modifier.size(72.dp))
                    // Positions are shown 1-based and reuse the top bar title's colour.
                    Text("${index + 1}", Modifier.padding(horizontal = 16.dp).weight(1f), color = config.topBarTitle.color.colorOrPalette())
                    // Moving up targets index - 1, so the first row's button is disabled. The down
                    // button likewise stops at the last row: with three pages, index 2 cannot move
                    // down.
                    IconButton(onClick = { viewModel.movePage(index, index - 1) }, enabled = index > 0) { Text("▲") }
                    IconButton(onClick = { viewModel.movePage(index, index + 1) }, enabled = index < pages.size - 1) { Text("▼") }
                }
            }
        }
    }
}
