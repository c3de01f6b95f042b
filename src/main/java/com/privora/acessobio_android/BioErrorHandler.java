/*
 * Reports an error to a document listener, passing only the error's description text.
 */
package com.privora.acessobio_android;

import com.privora.acessobio_android.services.dto.ErrorBio;

public abstract class BioErrorHandler {

    /**
     * Throws NullPointerException if either argument is null.
     */
    public static void notifyDocumentError(iAcessoBioDocument document, ErrorBio errorBio) {
        document.onErrorDocument(errorBio.getDescription());
    }
}
