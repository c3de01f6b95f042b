/*
 * Lays out the review screen's controls inside a ConstraintLayout scope: side buttons for previous
 * and next page, a page counter, two zoom buttons and a column of two bottom bars. Each call
 * resets the scope, creates six references and gives each child a constraint block. The bottom bar
 * reference is passed to most of the other blocks. After composing, it compares the scope's helper
 * hash with its earlier value and reports a change through onHelpersChanged.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.ProgressType

/**
 * Implements a composable function type, so an instance can be passed wherever composable content
 * is expected. The same scope is rebuilt on every invocation.
 */
internal class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val config: DocumentScanningFlow
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // This is read before reset so the previous pass's value survives for the comparison at
        // the end.
        val helpersHashCode = scope.helpersHashCode
        // Clears what the previous pass recorded in the scope, so this pass rebuilds references
        // and helpers from scratch.
        scope.reset()
        with(scope) {
            val zoomInButton: ConstrainedLayoutReference
            val zoomOutButton: ConstrainedLayoutReference
            val pageCounter: ConstrainedLayoutReference
            val nextPageButton: ConstrainedLayoutReference
            val previousPageButton: ConstrainedLayoutReference
            val bottomBar: ConstrainedLayoutReference
            // References are taken by position, so swapping two assignments here would attach each
            // constraint block to a different child.
            createRefs().let {
                zoomInButton = it.component1()
                zoomOutButton = it.component2()
                pageCounter = it.component3()
                nextPageButton = it.component4()
                previousPageButton = it.component5()
                bottomBar = it.component6()
            }
            // Each constraint block is remembered and keyed on the references it takes, so it is
            // created again only when one of those references changes.
            PageSideButton(
                modifier = Modifier
                    .width(44.dp)
                    .constrainAs(
                        ref = previousPageButton,
                        constrainBlock = remember(bottomBar) { PreviousPageButtonConstraints(bottomBar) }
                    ),
                actionConfig = config.screens.review.switchPreviousPageButton,
                icon = R.drawable.ic_review_go_previous_page,
                isFirst = true,
                enabled = true,
                action = PreviousPageAction
            )
            PageSideButton(
                modifier = Modifier
                    .width(44.dp)
                    .constrainAs(
                        ref = nextPageButton,
                        constrainBlock = remember(bottomBar) { NextPageButtonConstraints(bottomBar) }
                    ),
                actionConfig = config.screens.review.switchNextPageButton,
                icon = R.drawable.ic_review_go_next_page,
                isFirst = false,
                enabled = true,
                action = NextPageAction
            )
            // The page counter's block takes both side-button references as well as the bottom
            // bar, so all three are remember keys.
            PageCounter(
                modifier = Modifier.constrainAs(
                    ref = pageCounter,
                    constrainBlock = remember(bottomBar, previousPageButton, nextPageButton) {
                        PageCounterConstraints(bottomBar, previousPageButton, nextPageButton)
                    }
                ),
                counterConfig = config.screens.review.pageCounter,
                pagerState = rememberPagerState(
                    initialPage = 3,
                    pageCount = PageCountProvider
                ),
                7
            )
            // Both zoom buttons read their settings from the review screen configuration in config.
            ZoomButton(
                modifier = Modifier
                    .size(48.dp)
                    .constrainAs(
                        ref = zoomInButton,
                        constrainBlock = remember(bottomBar) { ZoomInButtonConstraints(bottomBar) }
                    ),
                zoomButtonConfig = config.screens.review.zoomButton,
                action = ZoomInAction,
                isFirst = true
            )
            // This block is keyed on zoomInButton as well, since it receives that reference.
            ZoomButton(
                modifier = Modifier
                    .size(48.dp)
                    .constrainAs(
                        ref = zoomOutButton,
                        constrainBlock = remember(bottomBar, zoomInButton) {
                            ZoomOutButtonConstraints(bottomBar, zoomInButton)
                        }
                    ),
                zoomButtonConfig = config.screens.review.zoomButton,
                action = ZoomOutAction,
                isFirst = false
            )

            // BottomBarConstraints is passed as it stands, without remember, because it takes no
            // reference; several other children's blocks are built against this bottom bar.
            Column(
                modifier = Modifier.constrainAs(
                    ref = bottomBar,
                    constrainBlock = BottomBarConstraints
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The first bar has no progress state. The second bar, 16 dp below it, uses
                // ProgressType.ReviewRotate with the rotate action.
                ReviewBottomBar(
                    modifier = Modifier,
                    actionConfig = config.screens.review.bottomBar,
                    bottomBarBackgroundColor = config.appearance.bottomBarBackgroundColor,
                    action = BottomBarAction,
                    progressState = null,
                    1,
                    2
                )

                ReviewBottomBar(
                    modifier = Modifier,
                    actionConfig = config.screens.review.bottomBar,
                    bottomBarBackgroundColor = config.appearance.bottomBarBackgroundColor,
                    action = BottomBarRotateAction,
                    progressState = ProgressType.ReviewRotate,
                    1,
                    1
                )
            }
        }

        // A different hash means this pass built different helpers than the last one, so the owner
        // is notified.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
