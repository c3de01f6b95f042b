/*
 * Assigns the factory field of a ViewModelInjector with a ViewModelProvider.Factory taken from a
 * provider. injectMembers reads the provider once per call and delegates to the static
 * injectFactory. DaggerBarcodeCameraComponent skips injectMembers and calls injectFactory directly
 * with a factory it builds itself.
 */
package io.gallero.sdk.ui_v2.common.viewmodel;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class ViewModelInjector_MembersInjector implements MembersInjector<ViewModelInjector> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public ViewModelInjector_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ViewModelInjector> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new ViewModelInjector_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ViewModelInjector instance) {
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector.factory")
  public static void injectFactory(ViewModelInjector instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
