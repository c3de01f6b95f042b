package io.unico.sdk.capture

/** Registered by CaptureModule (ThumbnailProvider makes it), handed to AssistComponent; no member is called on it. */
interface ThumbnailComponent

/** What ThumbnailProvider builds over the registered [ThumbnailDataSource]. */
class DefaultThumbnailComponent(val dataSource: ThumbnailDataSource) : ThumbnailComponent

/** Registry type ThumbnailProvider looks up; no member is called on it. */
interface ThumbnailDataSource
