package io.unico.sdk.capture

/** A request payload startActivities hands on (openOptionsMenu builds it as an [unregisterForContextMenu]). */
interface openContextMenu
