/*
 * The review screen: the scanned pages in a pager with a page counter and side buttons, the top
 * bar with the "more" menu, the bottom bar of page actions, and the zoomed page over everything.
 * Every tap goes to the view model as a ReviewUiAction.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar

/**
 * Reads the view model's state flows and draws from them. Taps, pager swipes and back presses all
 * return as ReviewUiAction values through onUiAction.
 */
@Composable
fun ReviewScreenView(
    modifier: Modifier = Modifier,
    viewModel: ReviewViewModel,
    navController: NavHostController? = null,
) {
    val pages by viewModel.pages.collectAsState()
    val zoomedPage by viewModel.zoomedPage.collectAsState()
    val progress by viewModel.progressShowing.collectAsState()
    val currentPage by viewModel.currentPageIndex.collectAsState()
    val moreVisible by viewModel.moreButtonVisible.collectAsState()
    // Shared between the top bar's more button and the dropdown, so either one can open or close
    // the menu.
    val menuShown = remember { mutableStateOf(false) }
    // The more button writes its height here. The dropdown uses it as its vertical offset, so the
    // menu opens just below the button.
    val moreButtonSize = remember { mutableIntStateOf(0) }
    // initialPage is read only when the state is first created. Later jumps come from the effect
    // on currentPage. The page count lambda reads pages on each call, so it follows the list as it
    // changes.
    val pagerState = rememberPagerState(initialPage = currentPage) { pages.size }
    val onUiAction = uiActionReference(viewModel)

    // Each change of the pager's page goes to the view model, which publishes it back as
    // currentPageIndex.
    LaunchedEffect(pagerState.currentPage) { onUiAction(ReviewUiAction.CurrentPageChanged(pagerState.currentPage)) }
    // Runs when the view model's index changes, such as after a GoNextPage action. The pager and
    // the view model stay in step through these two effects.
    LaunchedEffect(currentPage) { scrollToPageIfNeeded(pagerState, currentPage) }

    // Built once, with no keys. The title and back button are lambdas that read config when
    // called, and the more button's visibility is collected inside its content, so those parts
    // still update.
    val bar = remember {
        GalleroLocalTopBar(
            title = { viewModel.config.topBarTitle },
            backButton = { viewModel.config.topBarBackButton },
            backgroundColor = viewModel.topBarBackground,
            content = {
                AnimatedVisibility(visible = viewModel.moreButtonVisible.collectAsState().value) {
                    GalleroLocalTopBarMoreButton(viewModel, moreButtonSize, menuShown)
                }
            },
        )
    }

    Box(modifier.background(viewModel.config.backgroundColor.colorOrPalette())) {
        Column(Modifier.fillMaxSize()) {
            // Back can close the screen only while no progress is showing.
            TopBar(bar, closeEnabled = progress == null, onBackClicked = { onUiAction(ReviewUiAction.GoBack) })
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // Slots are keyed by page uuid, so each slot's remembered state and effects stay
                // with their page when pages are added, removed or reordered.
                HorizontalPager(state = pagerState, key = pageUuidKey(pages), modifier = Modifier.fillMaxSize()) { page ->
                    ReviewPagerPageContent(page, pages, pagerState, viewModel.rotatePageOnView, onUiAction, fileIOProcessorProvider(viewModel))
                }
                // Hidden when there is a single page. Disabled on the first page: with three
                // pages, index 0 disables it.
                PageSideButton(
                    modifier = Modifier.align(Alignment.CenterStart),
                    iconStyle = viewModel.config.switchPreviousPageButton,
                    iconDrawableRes = R.drawable.ic_review_go_previous_page,
                    isVisible = pages.size > 1,
                    isEnabled = currentPage > 0,
                    onClick = { onUiAction(ReviewUiAction.GoPreviousPage) },
                )
                // Disabled on the last page: with three pages, index 2 disables it.
                PageSideButton(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    iconStyle = viewModel.config.switchNextPageButton,
                    iconDrawableRes = R.drawable.ic_review_go_next_page,
                    isVisible = pages.size > 1,
                    isEnabled = currentPage < pages.size - 1,
                    onClick = { onUiAction(ReviewUiAction.GoNextPage) },
                )
                PageCounter(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(8.dp),
                    config = viewModel.config.pageCounter,
                    state = pagerState,
                    pagesCount = pages.size,
                )
            }
            ReviewBottomBar(
                config = viewModel.config.bottomBar,
                bottomBarBackground = viewModel.bottomBarBackground,
                onUiAction = onUiAction,
                progressType = progress,
                pagesCount = pages.size,
                pagesLimit = viewModel.pagesLimit,
            )
        }
        // The dropdown is composed only while the more button is visible, so menuShown cannot open
        // a menu for a hidden button.
        if (moreVisible) {
            ReviewDropDownMenu(
                modifier = Modifier.align(Alignment.TopEnd),
                config = viewModel.config.morePopup,
                offset = Offset(0f, moreButtonSize.intValue.toFloat()),
                expanded = menuShown,
                onUiAction = onUiAction,
            )
        }
        // Drawn last in the box, so the zoomed page covers the bars and the pager while zoomedPage
        // is set.
        zoomedPage?.let { page ->
            ReviewZoomedPageView(
                modifier = Modifier.fillMaxSize(),
                config = viewModel.config.zoomOverlay,
                page = page,
                onClose = zoomCloseAction(viewModel),
            )
        }
    }
}
