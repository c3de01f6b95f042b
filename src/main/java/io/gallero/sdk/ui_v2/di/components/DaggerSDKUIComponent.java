/*
 * Exposes SDK services to the UI screens by forwarding each SDKUIComponent method to a matching
 * method of a single SdkComponent. The Builder requires that SdkComponent, and SDKUIComponentImpl
 * keeps it as its only state. Every accessor calls through on each request, caches nothing and
 * rejects a null result. DocumentCameraComponent's providers draw the Context, contour detector,
 * quality analyzer and file IO processor from here.
 */
package io.gallero.sdk.ui_v2.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.vin.VinScanner;

import java.util.Set;

/**
 * Offers only static entry points; the private constructor prevents instances.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSDKUIComponent {
  private DaggerSDKUIComponent() {
  }

  // Each call yields an independent builder.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if sdkComponent was never supplied, because there is no
     * default.
     */
    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new SDKUIComponentImpl(sdkComponent);
    }

    /**
     * Null is rejected immediately with a NullPointerException.
     */
    public Builder sdkComponent(SdkComponent component) {
      this.sdkComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }

  // Its results depend entirely on what the wrapped SdkComponent returns at the moment of each
  // call.
  public static final class SDKUIComponentImpl implements SDKUIComponent {
    private final SdkComponent sdkComponent;

    private final SDKUIComponentImpl sDKUIComponentImpl = this;

    private SDKUIComponentImpl(SdkComponent sdkComponentParam) {
      this.sdkComponent = sdkComponentParam;
    }

    /**
     * checkNotNullFromComponent turns a null from the SdkComponent into a NullPointerException at
     * the point of use, and the same check guards every accessor below.
     */
    @Override
    public FileIOProcessor fileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideFileIOProcessor());
    }

    @Override
    public ImageFileIOProcessor imageFileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideImageFileIOProcessor());
    }

    /**
     * Reached from DocumentCameraComponent's ProvideContextProvider each time a camera view model
     * is built.
     */
    @Override
    public Context provideContext() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
    }

    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
    }

    @Override
    public DocumentApi documentApi() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDocumentApi());
    }

    @Override
    public CameraUiSettings cameraUiSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideCameraUiSettings());
    }

    /**
     * Called once per request through ContourDetectorProvider, so whether screens share a detector
     * depends only on what SdkComponent returns.
     */
    @Override
    public ContourDetector contourDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.contourDetector());
    }

    @Override
    public PageFileStorage pageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageFileStorage());
    }

    @Override
    public DocumentQualityAnalyzer documentQualityAnalyzer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.documentQualityAnalyzer());
    }

    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeDetector());
    }

    @Override
    public DocumentStorage documentStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDocumentStorage());
    }

    @Override
    public BarcodeFileStorage barcodeFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideBarcodeFileStorage());
    }

    @Override
    public PageStorageSettings pageStorageSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageSettings());
    }

    /**
     * Returns the set just as the SdkComponent gives it, apart from the null check.
     */
    @Override
    public Set<ResultRepository<Object>> resultRepositories() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.resultRepositories());
    }

    /**
     * Several accessors forward to differently named methods: this one calls cleaner(),
     * blobManager calls blobManger(), and mcScanner calls mcRecognizer(); keep these pairings when
     * renaming either side.
     */
    @Override
    public Cleaner provideCleaner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.cleaner());
    }

    @Override
    public BlobManager blobManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.blobManger());
    }

    @Override
    public MRZScanner mrzScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mrzScanner());
    }

    @Override
    public GenericDocumentRecognizer genericDocumentRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericDocumentRecognizer());
    }

    @Override
    public GenericTextRecognizer genericTextRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericTextRecognizer());
    }

    @Override
    public MedicalCertificateRecognizer mcScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mcRecognizer());
    }

    @Override
    public LicensePlateScanner licensePlateScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.licensePlateScanner());
    }

    @Override
    public SapManager sapManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.sapManager());
    }

    @Override
    public VinScanner vinScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.vinScanner());
    }

    /**
     * Follows the same forwarding pattern as every accessor above it.
     */
    @Override
    public CheckRecognizer checkRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.checkRecognizer());
    }
  }
}
