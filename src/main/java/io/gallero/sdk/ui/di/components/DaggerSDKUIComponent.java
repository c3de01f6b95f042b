/*
 * Dagger's form of SDKUIComponent: each method forwards to the SdkComponent given to the builder.
 */
package io.gallero.sdk.ui.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.vin.VinScanner;

/**
 * Builds the shared SDKUIComponent over one required SdkComponent, which is kept and queried on
 * every call. Nothing is cached: each method calls the matching SdkComponent method again, so
 * SdkComponent decides whether callers receive the same instance twice. Every result passes
 * through checkNotNullFromComponent, which throws NullPointerException if SdkComponent returns
 * null. The screen components in this package take the built SDKUIComponent as their builder
 * argument and call these methods when they inject an activity or create a view model.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSDKUIComponent {
  private DaggerSDKUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    /**
     * A null SdkComponent throws NullPointerException at this call.
     */
    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    public SDKUIComponent build() {
      // Throws IllegalStateException if sdkComponent(...) was not called; each build() wraps the
      // same SdkComponent in a new instance.
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new SDKUIComponentImpl(sdkComponent);
    }
  }

  private static final class SDKUIComponentImpl implements SDKUIComponent {
    /**
     * The only state, set once in the constructor and never replaced.
     */
    private final SdkComponent sdkComponent;

    private SDKUIComponentImpl(SdkComponent sdkComponentParam) {
      this.sdkComponent = sdkComponentParam;
    }

    @Override
    public Context provideContext() {
      // Context and application come from the SdkComponent methods of the same names.
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
    }

    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
    }

    /**
     * Backed by provideCameraUiSettings(); the health insurance card, licence plate, MRZ, medical
     * certificate, text data and VIN components read this during inject(), so a null here fails
     * each of those injections.
     */
    @Override
    public CameraUiSettings cameraUiSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideCameraUiSettings());
    }

    @Override
    public VinScanner vinScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.vinScanner());
    }

    @Override
    public MRZScanner mrzScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mrzScanner());
    }

    @Override
    public GenericTextRecognizer genericTextRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericTextRecognizer());
    }

    @Override
    public LicensePlateScanner licensePlateScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.licensePlateScanner());
    }

    @Override
    public GenericDocumentRecognizer genericDocumentRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericDocumentRecognizer());
    }

    /**
     * The name differs from its source: mcScanner() returns SdkComponent.mcRecognizer(), which is
     * the recognizer the medical certificate camera view model receives.
     */
    @Override
    public MedicalCertificateRecognizer mcScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mcRecognizer());
    }

    @Override
    public CheckRecognizer checkRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.checkRecognizer());
    }

    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeDetector());
    }

    @Override
    public ContourDetector contourDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.contourDetector());
    }

    /**
     * Forwards to providePageFileStorage(); the provide prefix is dropped here, as it also is for
     * the barcode storage and the camera settings.
     */
    @Override
    public PageFileStorage pageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageFileStorage());
    }

    @Override
    public BarcodeFileStorage barcodeFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideBarcodeFileStorage());
    }
  }
}
