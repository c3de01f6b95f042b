/*
 * Holds fourteen collaborators, keeps thirteen of them as private fields, and passes the
 * fourteenth, info, to
 * createAccessibilityNodeInfo.AcessoBioListener.onSystemChangedTypeCameraTimeoutFaceInference
 * while the object is built. It implements getDrawingCacheQuality, and its suspending override is
 * answered only by the onBackPressed collaborator.
 */
package io.unico.sdk.capture

class setLabelFor(
    before: setAccessibilityTraversalBefore,
    onUserClosedCameraManually: setContentDescription,
    onSystemClosedCameraTimeoutSession: getAccessibilityTraversalBefore,
    onSystemChangedTypeCameraTimeoutFaceInference: setAccessibilityPaneTitle,
    onErrorAcessoBio: onFocusChanged,
    startdefault: hasExplicitFocusable,
    onRequestPermissionsResult: sendAccessibilityEventUnchecked,
    title: getAccessibilityPaneTitle,
    errorHandler: onPopulateAccessibilityEvent,
    start: sendAccessibilityEvent,
    accessibility: announceForAccessibility,
    onStop: onProvideStructure,
    onBackPressed: onInitializeAccessibilityEvent,
    info: onInitializeAccessibilityNodeInfo
) : getDrawingCacheQuality {

    /**
     * Each constructor argument except info is copied into a private field of the same name, so
     * the collaborators stay fixed for the life of the instance.
     */
    private val before: setAccessibilityTraversalBefore = before
    private val onUserClosedCameraManually: setContentDescription = onUserClosedCameraManually
    private val onSystemClosedCameraTimeoutSession: getAccessibilityTraversalBefore = onSystemClosedCameraTimeoutSession
    private val onSystemChangedTypeCameraTimeoutFaceInference: setAccessibilityPaneTitle = onSystemChangedTypeCameraTimeoutFaceInference
    private val onErrorAcessoBio: onFocusChanged = onErrorAcessoBio
    private val startdefault: hasExplicitFocusable = startdefault
    private val onRequestPermissionsResult: sendAccessibilityEventUnchecked = onRequestPermissionsResult
    private val title: getAccessibilityPaneTitle = title
    private val errorHandler: onPopulateAccessibilityEvent = errorHandler
    private val start: sendAccessibilityEvent = start
    private val accessibility: announceForAccessibility = accessibility
    private val onStop: onProvideStructure = onStop
    private val onBackPressed: onInitializeAccessibilityEvent = onBackPressed

    init {
        // info is handed on here and never stored, so this registration runs once per instance,
        // before any caller can reach the override below.
        createAccessibilityNodeInfo.AcessoBioListener.onSystemChangedTypeCameraTimeoutFaceInference(info)
    }

    override suspend fun onSystemChangedTypeCameraTimeoutFaceInference(): String? {
        // Returns whatever onBackPressed.onUserClosedCameraManually yields, null included,
        // unchanged; being suspend lets that delegate suspend.
        return onBackPressed.onUserClosedCameraManually()
    }
}
