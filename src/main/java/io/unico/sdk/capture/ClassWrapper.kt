package io.unico.sdk.capture

/** What CaptureHandlerR hands out (CaptureModule key clearWallpaper): the registered TargetClass, wrapped; no member is called on it. */
interface ClassWrapper

/** Registry type CaptureHandlerR looks up; no member is called on it. */
interface TargetClass

class TargetClassWrapper(val target: TargetClass) : ClassWrapper
