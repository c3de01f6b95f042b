package io.unico.sdk.capture

/** What CaptureHandlerU hands out (CaptureModule key sendBroadcastAsUser): the registered LocatedService, wrapped; no member is called on it. */
interface ServiceWrapper

/** Registry type CaptureHandlerU looks up; no member is called on it. */
interface LocatedService

class LocatedServiceWrapper(val service: LocatedService) : ServiceWrapper
