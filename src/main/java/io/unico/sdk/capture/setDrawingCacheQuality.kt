package io.unico.sdk.capture

/** Registered by setNextFocusLeftId through CacheQualityFactory; its users call no member. */
class setDrawingCacheQuality
