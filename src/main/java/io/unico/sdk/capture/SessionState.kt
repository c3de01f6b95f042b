package io.unico.sdk.capture

/**
 * What SessionStateSupplier builds (CaptureModule registers it as SessionStateComponent): the six session components
 * CaptureModule.registerDependencies() registers just before it, resolved in the same order.
 */
class SessionState(
    val assist: SessionAssist,
    val directAction: SessionDirectAction,
    val assistContent: SessionAssistContent,
    val description: SessionDescription,
    val keyboardShortcuts: SessionKeyboardShortcuts,
    val assistData: SessionAssistData,
)

typealias SessionStateComponent = SessionState
typealias SessionAssist = AssistComponent
typealias SessionDirectAction = DirectActionsComponent
typealias SessionAssistContent = AssistContentComponent
typealias SessionDescription = DescriptionComponent
typealias SessionKeyboardShortcuts = ShortcutsComponent
typealias SessionAssistData = AssistDataComponent
