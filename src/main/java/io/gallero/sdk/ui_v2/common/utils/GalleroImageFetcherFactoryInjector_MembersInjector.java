/*
 * Sets the imageFetcherFactory field of a GalleroImageFetcherFactoryInjector to a Coil
 * Fetcher.Factory for GalleroImageUri. injectMembers asks the provider for a factory on each call
 * and hands it to the static injectImageFetcherFactory, which assigns the field. A component that
 * already has a factory in hand can call that static method directly.
 */
package io.gallero.sdk.ui_v2.common.utils;

import coil.fetch.Fetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class GalleroImageFetcherFactoryInjector_MembersInjector implements MembersInjector<GalleroImageFetcherFactoryInjector> {
  private final Provider<Fetcher.Factory<GalleroImageUri>> imageFetcherFactoryProvider;

  public GalleroImageFetcherFactoryInjector_MembersInjector(
      Provider<Fetcher.Factory<GalleroImageUri>> imageFetcherFactoryProvider) {
    this.imageFetcherFactoryProvider = imageFetcherFactoryProvider;
  }

  public static MembersInjector<GalleroImageFetcherFactoryInjector> create(
      Provider<Fetcher.Factory<GalleroImageUri>> imageFetcherFactoryProvider) {
    return new GalleroImageFetcherFactoryInjector_MembersInjector(imageFetcherFactoryProvider);
  }

  @Override
  public void injectMembers(GalleroImageFetcherFactoryInjector instance) {
    // A second injection of the same instance replaces the field with whatever the provider
    // returns at that time.
    injectImageFetcherFactory(instance, imageFetcherFactoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector.imageFetcherFactory")
  public static void injectImageFetcherFactory(GalleroImageFetcherFactoryInjector instance,
      Fetcher.Factory<GalleroImageUri> imageFetcherFactory) {
    instance.imageFetcherFactory = imageFetcherFactory;
  }
}
