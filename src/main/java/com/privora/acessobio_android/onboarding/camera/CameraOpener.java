package com.privora.acessobio_android.onboarding.camera;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.privora.acessobio_android.iAcessoBioSelfie;
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraOpener;

import java.util.Map;

/**
 * The opener prepareCamera hands its listener: a Camera opens with a selfie listener, as a Selfie does,
 * so both open calls go through the selfie opener of the same lifecycle owner.
 */
public class CameraOpener implements UnicoCheckCameraOpener.Camera {

    private final SelfieCameraOpener selfieOpener;

    public CameraOpener(LifecycleOwner componentActivity) {
        this.selfieOpener = new SelfieCameraOpener(componentActivity);
    }

    @Override
    public void open(@NonNull iAcessoBioSelfie listener) {
        selfieOpener.open(listener);
    }

    @Override
    public void open(@NonNull iAcessoBioSelfie listener, @NonNull Map<String, Object> data) {
        selfieOpener.open(listener, data);
    }
}
