package com.privora.acessobio_android.onboarding.types

/**
 * The document a document camera frames (DocumentCameraOpener passes [id] to the capture screen, which
 * checks it against these and picks the frame and hint text by it). Nothing in the tree gives the id
 * values, so they are the plainest distinct ones: the position in the order the callers list the types.
 */
enum class DocumentType(val id: Int) {
    CNH(0),
    CNH_FRENTE(1),
    CNH_VERSO(2),
    RG_FRENTE(3),
    RG_VERSO(4),
    CPF(5),
    NONE(6),
}
