package io.unico.sdk.capture

/**
 * The module type DefaultCaptureModule implements. The code names it CaptureModule, the name the registry object
 * holds (one name, two things); nothing calls a member on it, so only the type is given. The sources below are what
 * DefaultCaptureModule is built over; nothing calls a member on them either.
 */
interface CaptureModuleContract

interface TitleSource

interface PaneTitleSource

interface EventPopulator

interface FocusablesSource

interface TraversalSource

interface ClassNameSource

interface ScrollbarWidthSource
