package io.unico.sdk.capture

/** What StringLookupFactory builds (CaptureModule registers it); no member is called on it. */
interface QualityComponent

/** The quality component over the accessibility collaborators StringLookupFactory resolves, in its order. */
internal class DefaultQualityComponent(
    val traversalBeforeAlt: AccessibilityTraversalBeforeAlt,
    val description: ContentDescription,
    val traversalBefore: AccessibilityTraversalBefore,
    val paneTitleAlt: AccessibilityPaneTitleAlt,
    val focusChange: FocusChange,
    val focusable: ExplicitFocusable,
    val uncheckedEvent: UncheckedAccessibilityEvent,
    val paneTitle: AccessibilityPaneTitle,
    val populateEvent: PopulateAccessibilityEvent,
    val eventSender: AccessibilityEventSender,
    val announcement: AccessibilityAnnouncement,
    val structure: StructureProvider,
    val eventInitializer: AccessibilityEventInitializer,
    val nodeInfo: NodeInfoInitializer,
) : QualityComponent
