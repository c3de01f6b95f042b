/*
 * Provides the Compose building blocks of the document review screen: a page counter tied to a
 * pager, animated icon side buttons, the bottom bar with its row of page actions and a submit
 * button, and a round zoom button. Every composable takes its colors, texts and visibility from
 * configuration objects and reports taps only through callbacks or ReviewUiAction values, never
 * acting on pages itself. A non-null ProgressType disables the actions while an operation is
 * running, and pagesCount compared with pagesLimit gates adding pages.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.IconButton as GalleroIconButton
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroBarButton
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.components.GalleroRoundButton
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.alphaDimIf
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.ReviewBottomBarConfiguration
import io.gallero.sdk.ui_v2.document.screen.ProgressType
import io.gallero.sdk.ui_v2.document.utils.GalleroDocumentPreview

/**
 * Shows a "current of total" label by using the configured title text as a format template that
 * receives the 1-based current page first and pagesCount second; for example, a pager on
 * currentPage 0 with 3 pages passes the arguments 1 and 3.
 */
@Composable
fun PageCounter(
    modifier: Modifier = Modifier,
    config: UserGuidanceConfiguration,
    state: PagerState,
    pagesCount: Int
) {
    Box(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
            .background(color = config.background.fillColor.colorOrPalette())
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // maxLines of 1 keeps the label on a single line inside the padded, rounded box, so a long
        // template cannot make the counter grow taller.
        Text(
            modifier = Modifier
                .wrapContentSize(),
            text = config.title.textValue().format(
                state.currentPage + 1,
                pagesCount
            ),
            color = config.title.color.colorOrPalette(),
            style = LocalGalleroTheme.current.typography.subtitle2.withShadow(config.title),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}

/**
 * Renders nothing when the icon style is configured as hidden, so isVisible only animates buttons
 * that the configuration allows. A disabled button stays shown and tappable but is dimmed, and its
 * tap is ignored inside the click lambda instead of being blocked by IconButton itself.
 */
@Composable
fun PageSideButton(
    modifier: Modifier = Modifier,
    iconStyle: GalleroIconButton,
    @DrawableRes iconDrawableRes: Int,
    isVisible: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    if (!iconStyle.visible) return

    val accessibilityDescription = iconStyle.accessibilityDescription.textValue()
    // Merging descendant semantics makes accessibility services treat the whole animated container
    // as one button carrying the configured description; the content fades and scales in or out
    // whenever isVisible changes.
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier.semantics(mergeDescendants = true) {
            contentDescription = accessibilityDescription
            role = Role.Button
        },
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut()
    ) {
        // Because enabled is never passed to IconButton, a disabled button still shows touch
        // feedback; only the callback is skipped.
        IconButton(
            onClick = { if (isEnabled) onClick() },
            modifier = Modifier
                .fillMaxSize()
                .alphaDimIf(!isEnabled)
        ) {
            Icon(
                painter = painterResource(id = iconDrawableRes),
                contentDescription = accessibilityDescription,
                tint = iconStyle.color.colorOrPalette()
            )
        }
    }
}

/**
 * Preview only: it builds the default flow configuration once through remember and draws the
 * review background with a half-transparent gray box linked to all four parent edges.
 */
@Composable
@Preview
private fun Preview() {
    val configuration = remember { DocumentScanningFlow.default() }
    GalleroDocumentPreview {
        val modifier = Modifier
            .fillMaxSize()
            .background(color = configuration.screens.review.backgroundColor.colorOrPalette())

        ConstraintLayout(
            modifier = modifier
        ) {
            val containerRef = createRef()
            Box(
                modifier = Modifier
                    .constrainAs(containerRef) {
                        width = Dimension.matchParent
                        // fillToConstraints together with the top and bottom links makes the box
                        // take the full height between those constraints.
                        height = Dimension.fillToConstraints

                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .background(color = Color.Gray.copy(alpha = 0.5f))
            ) {
            }
        }
    }
}

/**
 * Stacks the action row above a full-width submit button on the given background color. The submit
 * button is enabled only when progressType is null, that is, when no operation is running, and its
 * tap sends SubmitClick.
 */
@Composable
fun ReviewBottomBar(
    modifier: Modifier = Modifier,
    config: ReviewBottomBarConfiguration,
    bottomBarBackground: GalleroColor,
    onUiAction: (ReviewUiAction) -> Unit,
    progressType: ProgressType?,
    pagesCount: Int,
    pagesLimit: Int
) {
    Column(
        modifier = modifier
            .background(color = bottomBarBackground.colorOrPalette())
            .safeContentArea(false),
        verticalArrangement = Arrangement.Top
    ) {
        ReviewBottomButtonsRow(
            modifier = Modifier.fillMaxWidth(),
            config = config,
            onUiAction = onUiAction,
            progressType = progressType,
            pagesCount = pagesCount,
            pagesLimit = pagesLimit
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp, vertical = 8.dp)
        ) {
            GalleroButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                config = config.submitButton,
                enabled = progressType == null,
                onClick = { onUiAction.invoke(ReviewUiAction.SubmitClick) }
            )
        }
    }
}

/**
 * Lays out five equally weighted buttons that each send one ReviewUiAction. All of them are
 * disabled while any progress is running. Add is also disabled once pagesCount reaches pagesLimit;
 * for example, 5 pages with a limit of 5 gives 5 < 5, which is false. Only the rotate button can
 * show a loading indicator, and only while the progress is ReviewRotate.
 */
@Composable
private fun ReviewBottomButtonsRow(
    modifier: Modifier = Modifier,
    config: ReviewBottomBarConfiguration,
    onUiAction: (ReviewUiAction) -> Unit,
    progressType: ProgressType?,
    pagesCount: Int,
    pagesLimit: Int
) {
    // Any non-null progress type counts as loading, whatever operation it stands for.
    val isLoading = progressType != null
    Row(
        modifier = modifier
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) on every button splits the row width evenly, and the minimum height stops
        // short labels from shrinking the buttons.
        GalleroBarButton(
            Modifier
                .defaultMinSize(minHeight = Constants.Ui.buttonMinHeight)
                .weight(1f),
            config.addButton,
            painterResource(id = R.drawable.ic_review_add_page),
            enabled = !isLoading && pagesCount < pagesLimit,
            onClick = { onUiAction(ReviewUiAction.AddClick) }
        )
        GalleroBarButton(
            Modifier
                .defaultMinSize(minHeight = Constants.Ui.buttonMinHeight)
                .weight(1f),
            config.retakeButton,
            painterResource(id = R.drawable.ic_review_retake_page),
            enabled = !isLoading,
            onClick = { onUiAction(ReviewUiAction.RetakeClick) }
        )
        GalleroBarButton(
            Modifier
                .defaultMinSize(minHeight = Constants.Ui.buttonMinHeight)
                .weight(1f),
            config.cropButton,
            painterResource(id = R.drawable.ic_review_crop_page),
            enabled = !isLoading,
            onClick = { onUiAction(ReviewUiAction.CroppingClick) }
        )
        GalleroBarButton(
            Modifier
                .defaultMinSize(minHeight = Constants.Ui.buttonMinHeight)
                .weight(1f),
            config.rotateButton,
            painterResource(id = R.drawable.ic_review_rotate_page),
            enabled = !isLoading,
            onClick = { onUiAction(ReviewUiAction.RotateClick) },
            showProgress = progressType == ProgressType.ReviewRotate
        )
        GalleroBarButton(
            Modifier
                .defaultMinSize(minHeight = Constants.Ui.buttonMinHeight)
                .weight(1f),
            config.deleteButton,
            painterResource(id = R.drawable.ic_review_delete_page),
            enabled = !isLoading,
            onClick = { onUiAction(ReviewUiAction.DeleteClick) },
        )
    }
}

/**
 * Places the configured accessibility description on the round button's semantics and leaves the
 * icon's own description null, so the description is attached only once; a tap calls onZoom
 * only while isEnabled is true, and a disabled button is dimmed.
 */
@Composable
fun ZoomButton(
    modifier: Modifier = Modifier,
    config: RoundButton,
    onZoom: () -> Unit,
    isEnabled: Boolean,
) {
    val accessibilityDescription = config.accessibilityDescription.textValue()
    GalleroRoundButton(
        modifier = modifier.semantics {
            contentDescription = accessibilityDescription
        }.alphaDimIf(!isEnabled),
        bgColor = config.backgroundColor.colorOrPalette(),
        onClickAction = { if (isEnabled) onZoom() }
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_review_zoom),
            contentDescription = null,
            tint = config.foregroundColor.colorOrPalette()
        )
    }
}
