/*
 * Supplies a Coil Fetcher.Factory for image URIs by resolving a FileIOProcessor and passing it to
 * ImageFetcherFactoryModule's bindImageFetcherFactory. get() resolves the processor on each call
 * and delegates to the static method.
 */
package io.gallero.sdk.ui_v2.di.modules;

import coil.fetch.Fetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ImageFetcherFactoryModule_BindImageFetcherFactoryFactory implements Factory<Fetcher.Factory<GalleroImageUri>> {
  private final ImageFetcherFactoryModule module;

  // Source of the FileIOProcessor the fetcher factory is built with; read on each get(), not
  // stored.
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public ImageFetcherFactoryModule_BindImageFetcherFactoryFactory(ImageFetcherFactoryModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  // Builds a new fetcher factory on every call; this class keeps none between calls.
  @Override
  public Fetcher.Factory<GalleroImageUri> get() {
    return bindImageFetcherFactory(module, fileIOProcessorProvider.get());
  }

  public static ImageFetcherFactoryModule_BindImageFetcherFactoryFactory create(
      ImageFetcherFactoryModule module, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new ImageFetcherFactoryModule_BindImageFetcherFactoryFactory(module, fileIOProcessorProvider);
  }

  // Throws NullPointerException through checkNotNullFromProvides if the module returns null.
  public static Fetcher.Factory<GalleroImageUri> bindImageFetcherFactory(
      ImageFetcherFactoryModule instance, FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.bindImageFetcherFactory(fileIOProcessor));
  }
}
