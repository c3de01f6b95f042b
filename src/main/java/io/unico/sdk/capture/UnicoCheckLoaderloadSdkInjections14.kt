package io.unico.sdk.capture

/** The loader's SDK injections EventRouter hands on to CameraListener.buildPayload; the tree calls no member of it. */
interface UnicoCheckLoaderloadSdkInjections14
