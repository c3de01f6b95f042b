package io.unico.liveness.sdk.core.model

/**
 * A gesture the liveness screen asks for. Passed between screens by ordinal; [mediaTag] tags the video it records,
 * [rulesFileName] names the action's rules file the SDK unpacks.
 */
enum class OzAction(val mediaTag: OzMediaTag) {
    Up(OzMediaTag.VideoSelfieHigh),
    Down(OzMediaTag.VideoSelfieDown),
    Left(OzMediaTag.VideoSelfieLeft),
    Right(OzMediaTag.VideoSelfieRight),
    Scan(OzMediaTag.VideoSelfieScan);

    val rulesFileName: String
        get() = name.lowercase()
}
