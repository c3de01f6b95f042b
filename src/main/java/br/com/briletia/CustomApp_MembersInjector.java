/*
 * Puts a DispatchingAndroidInjector into CustomApp's androidInjector field. A component can build
 * an instance with create and call injectMembers, which asks the provider for an injector on each
 * call. It can also skip the instance and call the static injectAndroidInjector with an injector
 * it built itself, which is the path DaggerAppComponent takes.
 */
package br.com.briletia;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

/*
 * Dagger's members injector for CustomApp, in the processor's generated form (used by the
 * hand-written DaggerAppComponent).
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CustomApp_MembersInjector implements MembersInjector<CustomApp> {
  // Asked again on every injectMembers call, so whether each call gets the same injector depends
  // on the provider.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public CustomApp_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<CustomApp> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new CustomApp_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(CustomApp instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  @InjectedFieldSignature("br.com.briletia.CustomApp.androidInjector")
  public static void injectAndroidInjector(CustomApp instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Writes the field directly, so CustomApp.androidInjector must be visible from this package.
    instance.androidInjector = androidInjector;
  }
}
