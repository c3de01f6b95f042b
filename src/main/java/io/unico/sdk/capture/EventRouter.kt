/*
 * Turns capture results into payloads and passes them to an EventSender. Each public entry point
 * wraps its result in a camera event. dispatchCamera builds a map through
 * CameraListener.buildPayload and sends it with the router's event id, transition, callback and
 * invoker. When submit gets a non-blank id, it first calls a method on target. It then asks target
 * for a Boolean: false hands the id to invoker without sending, and true sends and then calls a
 * further method.
 */
package io.unico.sdk.capture

import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

class EventRouter(
    private val sender: EventSender,
    private val loaderInjections: UnicoCheckLoaderloadSdkInjections14,
    private val callbackInsets: ResultCallback,
    private var eventId: String,
    private var transition: SendContext?,
    private var startDefault: String?,
    private var target: Any,
    private var invoker: IdHandler,
    private val listener: CameraListener
) {
    fun onEvent(event: SelfieCapture) {
        // Only the three components are carried over; the SelfieCapture itself is not forwarded.
        dispatchCamera(SelfieCameraListener(event.first(), event.second(), event.third()))
    }

    fun onManualClose(manually: DocumentCaptureState.Captured) {
        dispatchCamera(
            UnicoCheckCameraImplprepareDocumentCamera3(
                manually.result().first(),
                manually.result().second(),
                manually.result().third()
            )
        )
    }

    // With an event id, the target's hooks are called reflectively around the dispatch.
    fun submit(event: UnicoCheckCameraImplprepareCamera1, genericEventId: String?) {
        // A null or blank id skips every reflective call and just dispatches.
        if (genericEventId.isNullOrBlank()) {
            dispatchCamera(event)
            return
        }
        try {
            // A cached Method is used when present, otherwise one is resolved; it is invoked on
            // target with no arguments and its return value is discarded.
            val cached = MethodCache.lookup(-1412791938)
            (if (cached == null) MethodCache.resolve(
                MotionEvent.axisFromString("") + 370,
                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 59356).toChar(),
                Gravity.getAbsoluteGravity(0, 0) + 44,
                -1667770281,
                false,
                "onErrorAcessoBio",
                arrayOf<Class<*>>()
            ) else cached as Method).let { (it as Method).invoke(target) }
        } catch (e: Throwable) {
            // A reflective call wraps what the target throws, so the cause is rethrown when there
            // is one, otherwise the exception itself.
            throw e.cause ?: e
        }
        // If the method returns null or a non-Boolean, the cast throws inside this try and is
        // rethrown like any other failure.
        val shouldStopCurrent = try {
            val cached = MethodCache.lookup(-1185159623)
            val method = if (cached == null) MethodCache.resolve(
                369 - View.resolveSizeAndState(0, 0, 0),
                (59356 - TextUtils.getTrimmedLength("")).toChar(),
                TextUtils.indexOf("", "", 0, 0) + 44,
                -1912160496,
                false,
                "onUserClosedCameraManually",
                arrayOf<Class<*>>()
            ) else cached
            (method as Method).invoke(target) as Boolean
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // On false nothing is sent and the last hook is skipped.
        if (!shouldStopCurrent) {
            invoker.invoke(genericEventId)
            return
        }
        // Sending comes before the last hook, so that hook runs only after send returns.
        dispatchCamera(event)
        try {
            val cached = MethodCache.lookup(-875031959)
            val method = if (cached == null) MethodCache.resolve(
                (ViewConfiguration.getTouchSlop() shr 8) + 369,
                (59356 - TextUtils.getTrimmedLength("")).toChar(),
                44 - ExpandableListView.getPackedPositionType(0L),
                -58373312,
                false,
                "AcessoBioListener",
                arrayOf<Class<*>>()
            ) else cached
            (method as Method).invoke(target)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    private fun buildMap(event: UnicoCheckCameraImplprepareCamera1): Map<String, Any> {
        // Read on every build; a null challenge becomes empty through orEmpty.
        val candidateChallenge = ChallengeStore.current()
        return listener.buildPayload(
            loaderInjections,
            target,
            candidateChallenge.orEmpty(),
            event,
            startDefault,
            eventId
        )
    }

    private fun dispatchCamera(event: UnicoCheckCameraImplprepareCamera1) {
        sender.send(
            buildMap(event),
            eventId,
            transition,
            callbackInsets,
            invoker
        )
    }
}
