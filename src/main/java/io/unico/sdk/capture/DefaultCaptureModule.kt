/*
 * Implements CaptureModuleContract by holding eight source objects, passed in through the
 * constructor as private read-only properties; the declaration has no body of its own.
 */
package io.unico.sdk.capture

class DefaultCaptureModule(
    private val title: TitleSource,
    private val insets: InsetsSource,
    private val paneTitle: PaneTitleSource,
    private val populateEvent: EventPopulator,
    private val focusables: FocusablesSource,
    private val traversalAfter: TraversalSource,
    private val className: ClassNameSource,
    private val scrollbarWidthProvider: ScrollbarWidthSource
) : CaptureModuleContract
