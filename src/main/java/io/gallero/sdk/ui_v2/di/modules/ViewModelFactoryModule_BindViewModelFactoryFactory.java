/*
 * Supplies an androidx ViewModelProvider.Factory by resolving a map of ViewModel classes to their
 * Providers and passing it to ViewModelFactoryModule's bindViewModelFactory. get() resolves the
 * map on each call and hands it to the module whole, so whatever entries the map holds at that
 * moment are what the module receives.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Map;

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
public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final ViewModelFactoryModule module;

  // Yields a map keyed by ViewModel class, each value a Provider of ViewModel; the map, not
  // individual entries, is what this factory resolves.
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider;

  public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    this.module = module;
    this.providersProvider = providersProvider;
  }

  // Resolves the map and asks the module for a new ViewModelProvider.Factory on each call; nothing
  // is cached here.
  @Override
  public ViewModelProvider.Factory get() {
    return bindViewModelFactory(module, providersProvider.get());
  }

  public static ViewModelFactoryModule_BindViewModelFactoryFactory create(
      ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
    return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider);
  }

  // A null from the module raises NullPointerException via checkNotNullFromProvides, so callers
  // always get a usable factory object.
  public static ViewModelProvider.Factory bindViewModelFactory(
      ViewModelFactoryModule instance,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
    return Preconditions.checkNotNullFromProvides(instance.bindViewModelFactory(providers));
  }
}
