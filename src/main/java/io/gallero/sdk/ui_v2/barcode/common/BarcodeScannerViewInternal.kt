/*
 * Renders the barcode scanner screen from a view model's configuration. It first builds a theme
 * from the configuration's palette and from the localization strings, which are collected by
 * reflection. It then provides that theme to everything below through a composition local. Finally
 * it hands the configuration, the view model, the preview flag, the context and the close callback
 * to the content composable. The preview functions render the screen with a stub view model under
 * several single-mode and multiple-mode configurations and screen sizes.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeTextLocalization
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.AspectRatio
import io.gallero.sdk.ui_v2.common.FinderStyle
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme

/**
 * Complete barcode and QR code scanner with user interface.
 * Can be used in views requiring the barcode and QR scanning functionality.
 *
 * @param modifier Use this to apply specific modifiers to the view.
 * @param enableBackNavigation If back navigation for onBackButton pressed is enabled.
 * @param onBarcodeScannerClosed Fires on Barcode Scanner Screen close with appropriate close reason.
 */
@Composable
fun BarcodeScannerViewInternal(
    modifier: Modifier = Modifier.fillMaxSize(),
    enableBackNavigation: Boolean = true,
    onBarcodeScannerClosed: (CloseReason) -> Unit = {},
    viewModel: BaseBarcodeViewModel
) {
    // remember has no keys, so the configuration is captured on first composition only. A later
    // recomposition with a different viewModel keeps the original configuration.
    val configuration = remember { viewModel.configuration }
    // The reflection walk runs once per composition instance rather than on every recomposition.
    // The resulting map is keyed by field name.
    val localizationStrings = remember { configuration.localization.mappedStrings() }

    // Every composable inside this block reads the palette and strings through LocalGalleroTheme.
    // A new GalleroTheme is built on each recomposition, from the same remembered values.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            configuration.palette,
            localization = Localization(localizationStrings.toMutableMap())
        )
    ) {
        // Both locals are read inside the provider block and passed down explicitly as arguments.
        val context = LocalContext.current
        // This is true when rendered by the IDE preview tooling and false on a device.
        val isPreview = LocalInspectionMode.current

        // BoxWithConstraints gives the content the incoming size constraints, which lets the
        // layout respond to the available width and height.
        BoxWithConstraints(modifier) {

            BarcodeScannerViewInternalContent(
                enableBackNavigation,
                configuration,
                isPreview,
                viewModel,
                modifier,
                onBarcodeScannerClosed,
                context
            )(this)
        }


    }
}

/** Maps every String field of the localization, by field name, to its value. */
fun BarcodeTextLocalization.mappedStrings(): Map<String, String> {
    val mapped = mutableMapOf<String, String>()

    // declaredFields lists this class's own fields, private ones included, but not inherited
    // fields. Any other field type, such as a number, is skipped.
    BarcodeTextLocalization::class.java.declaredFields.forEach { field ->
        field.isAccessible = true
        if (field.type == String::class.java) {
            // For example, a field named title holding "Scan" yields the entry "title" to "Scan".
            // Field names are unique within a class, so no entry is overwritten.
            mapped[field.name] = field.get(this) as String
        }
        // The flag is restored so later reflective code sees the field as it was.
        field.isAccessible = false
    }

    // If the class has no String fields, the map is empty.
    return mapped
}

@Preview(device = "id:pixel_4_xl")
@Composable
fun PreviewSingleMode() {

    // A default configuration with a tall 1:2 finder aspect ratio, shown on a phone-sized preview.
    val configuration = BarcodeScannerConfiguration()
    configuration.viewFinder.aspectRatio = AspectRatio(1.0, 2.0)
    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration = configuration))
}

@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
    heightDp = 1024, widthDp = 1024,
)
@Composable
fun PreviewSamsungFoldSingle() {

    // The default configuration on a wide 1280x800 spec, to check the landscape layout.
    val configuration = BarcodeScannerConfiguration()

    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration = configuration))
}

@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
    heightDp = 1024, widthDp = 1024
)
@Composable
fun PreviewSamsungFoldMultipleSmallSheet() {

    // remember keeps the same configuration object across preview recompositions.
    val configuration = remember {
        BarcodeScannerConfiguration().apply {
            // Multiple scanning with the sheet collapsed to its small visible height.
            useCase = MultipleScanningMode()
                .apply { sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL }
            // The style is built but not applied to the view finder
            FinderStyle.finderCorneredStyle()
                .apply {
                    cornerRadius = 4.0
                    strokeWidth = 5.0
                }
            // Square finder for the wide multiple-mode layout.
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }
    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration = configuration))
}

@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
    heightDp = 1024, widthDp = 1024

)
@Composable
fun PreviewSamsungFoldMultiple() {

    val configuration = remember {
        BarcodeScannerConfiguration().apply {
            // Same wide layout, but with the large collapsed sheet height.
            useCase = MultipleScanningMode()
                .apply { sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE }
            // The style is built but not applied to the view finder
            FinderStyle.finderStrokedStyle()
                .apply {
                    cornerRadius = 4.0
                    strokeWidth = 5.0
                }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }
    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration = configuration))
}

@Preview(
    device = "id:pixel_4_xl",

    )
@Composable
fun PreviewMultipleModeSmallSheet() {

    val configuration = remember {
        BarcodeScannerConfiguration()
            .apply {
                // The phone-sized variant with the small collapsed sheet and a square finder.
                useCase = MultipleScanningMode()
                    .apply { sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL }
                viewFinder.style = FinderStyle.finderCorneredStyle()
                    .apply {
                        cornerRadius = 4.0
                        strokeWidth = 5.0
                    }
                viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
            }
    }
    BarcodeScannerViewInternal(
        viewModel = StubViewModel(configuration = configuration)
    )
}

@Preview(
    device = "id:pixel_4_xl",

    )
@Composable
fun PreviewMultipleModeLargeSheet() {

    val configuration = remember {
        BarcodeScannerConfiguration()
            .apply {
                // The phone-sized variant with the large collapsed sheet.
                useCase = MultipleScanningMode()
                    .apply { sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE }
                // The style is built but not applied to the view finder
                FinderStyle.finderCorneredStyle()
                    .apply {
                        cornerRadius = 4.0
                        strokeWidth = 5.0
                    }
                viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
            }
    }
    BarcodeScannerViewInternal(
        viewModel = StubViewModel(configuration = configuration)
    )
}
