package io.unico.sdk.capture

/** What closing the camera answers as a frame (FrameProvider, FrameSource). */
interface FrameResult
