/*
 * Groups three nested opener contracts, for selfie, document and generic camera capture. Each has
 * a basic open and an overload with extra input: a data map for Selfie and Camera, and a flip
 * message for Document. Selfie and Camera declare identical signatures.
 */
package com.privora.acessobio_android.onboarding.camera;

import androidx.annotation.NonNull;

import com.privora.acessobio_android.iAcessoBioDocument;
import com.privora.acessobio_android.iAcessoBioSelfie;
import com.privora.acessobio_android.onboarding.types.DocumentType;

import java.util.Map;

public interface UnicoCheckCameraOpener {

    interface Selfie {
        void open(@NonNull iAcessoBioSelfie listener);

        void open(@NonNull iAcessoBioSelfie listener, @NonNull Map<String, Object> data);
    }

    interface Document {
        void open(@NonNull DocumentType documentType, @NonNull iAcessoBioDocument listener);

        /**
         * DocumentCameraOpener passes flipMessage through as the String argument, while the
         * shorter overload sends null in that slot.
         */
        void open(@NonNull DocumentType documentType, @NonNull String flipMessage, @NonNull iAcessoBioDocument listener);
    }

    interface Camera {
        void open(@NonNull iAcessoBioSelfie listener);

        void open(@NonNull iAcessoBioSelfie listener, @NonNull Map<String, Object> data);
    }
}
