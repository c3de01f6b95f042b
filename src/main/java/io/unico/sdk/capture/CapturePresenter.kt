package io.unico.sdk.capture

/**
 * The capture presenter type the registry hands out (CaptureModule registers CapturePresenterFactory under it).
 * AskPermissionActivity implements it, CapturePresenterFactory builds [DefaultCapturePresenter]; the registry calls
 * no member on it, so only the type is given here.
 */
interface CapturePresenter
