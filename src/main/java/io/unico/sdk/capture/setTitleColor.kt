package io.unico.sdk.capture

/** Key CaptureModule.register() binds to [TitleColorProvider]; the tree calls no member on it. */
interface setTitleColor
