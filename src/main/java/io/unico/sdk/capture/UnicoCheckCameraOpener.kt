package io.unico.sdk.capture

/**
 * The SDK's errors: each entry carries the code and the description handed to the client in an ErrorBio.
 * No caller gives the entries' codes or texts, so they take the plainest neutral values: the code is the entry's
 * position (ordinal), the message/description is the entry's name. fromCode answers the entry holding the code,
 * else GENERIC_FAILURE.
 */
enum class UnicoCheckCameraOpener {
    GENERIC_FAILURE,
    FALLBACK,
    UNSUPPORTED_SDK_VERSION,
    CAMERA_PERMISSION_DENIED,
    SELFIE_CALLBACK_MISSING,
    DOCUMENT_CALLBACK_MISSING,
    EMULATOR_DETECTED,
    CONTEXT_MISSING,
    CONSENT_RESET,
    ASSET_READ_FAILED,
    INVALID_FILE_NAME,
    CAMERA_FAILURE,
    CAPTURE_FAILURE,
    invalidDocumentType,
    setAnalizy,
    AcessoBio,
    SelfieXActivity,
    onBackPressed,
    insertTvStatus,
    getHeightPixels,
    getWidthPixels,
    UnicoCheckException,
    hashCode,
    processMLImage,
    values,
    dpToPx,
    detectFaces,
    iAcessoBioDocument,
    valueOf,
    DocumentXActivity,
    equals,
    setAutoCapture,
    setSmartFrame,
    iAcessoBioSelfie,
    setCameraBioManager,
    onSuccessSelfie,
    onErrorDocument,
    onSuccessDocument;

    val message: String get() = name

    fun code(): Int = ordinal

    fun getCode(): Int = ordinal

    fun getDescription(): String = name

    fun errorCode(): Int = ordinal

    fun errorMessage(): String = name

    fun errorDescription(): String = name

    fun AcessoBioListener(): Int = ordinal

    fun onErrorAcessoBio(): String = name

    companion object {
        @JvmStatic
        fun fromCode(code: Int): UnicoCheckCameraOpener =
            entries.firstOrNull { it.ordinal == code } ?: GENERIC_FAILURE
    }
}
