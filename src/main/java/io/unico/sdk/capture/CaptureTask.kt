package io.unico.sdk.capture

/** What CaptureStarter.createTask and UnicoCheckCameraImpl.create hand out (DeleteFileTask, IndexedRunnable): an [Injectable]. */
typealias CaptureTask = Injectable
