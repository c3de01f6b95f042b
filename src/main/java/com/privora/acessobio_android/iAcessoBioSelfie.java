package com.privora.acessobio_android;

/** The client's callback for a selfie capture, handed to the selfie camera when it opens. */
public interface iAcessoBioSelfie {
}
