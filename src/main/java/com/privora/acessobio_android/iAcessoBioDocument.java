package com.privora.acessobio_android;

/** The client's callback for a document capture: a failed capture is reported through onErrorDocument. */
public interface iAcessoBioDocument {
    void onErrorDocument(String message);
}
