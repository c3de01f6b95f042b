package io.unico.sdk.capture

/** CaptureModule.register() key for what FileListFactory builds. */
typealias fileList = FileList
