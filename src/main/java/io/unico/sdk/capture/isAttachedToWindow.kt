package io.unico.sdk.capture

/** What a [setWillNotDraw] answers (willNotCacheDrawing hands it on); no member is called on it. */
interface isAttachedToWindow
