package io.unico.sdk.capture

/** Registered by UnicoCheckCameraImpl.initialize (made on lookup); no member is called on it. */
class PictureInPictureComponent
