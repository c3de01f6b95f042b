/*
 * Exposes the two MessageHelpers lookups as nullable-receiver extension properties, compiled into
 * a class named MessageHelpersKt for Java callers.
 */
@file:JvmName("MessageHelpersKt")

package delivery.borabora.helpers

/**
 * Extension property to get the message resource ID from a throwable.
 *
 * @receiver The throwable to get the message resource ID from. Can be null.
 * @return The corresponding message resource ID.
 */
inline val Throwable?.messageResId: Int
    get() {
        // A Throwable? receiver selects the throwable overload, so a null receiver yields
        // error_default.
        return MessageHelpers.getMessageResId(this)
    }

/**
 * Extension property to get the message resource ID from an error code.
 *
 * @receiver The error code to get the message resource ID from. Can be null.
 * @return The corresponding message resource ID.
 */
inline val Int?.messageResId: Int
    get() {
        // Example: 401.messageResId gives R.string.http_code_401, and a null Int gives
        // error_default.
        return MessageHelpers.getMessageResId(this)
    }
