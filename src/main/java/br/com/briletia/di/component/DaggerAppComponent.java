/*
 * Builds the application's dependency graph through a fixed sequence: builder(), then
 * application() and appModule() in any order, then build(). build() produces the component, and
 * inject(CustomApp) then hands a newly made DispatchingAndroidInjector to
 * CustomApp_MembersInjector's static setter. The module and the application are checked for
 * presence but are never stored or read afterwards.
 */
package br.com.briletia.di.component;

import android.app.Application;
import br.com.briletia.CustomApp;
import br.com.briletia.CustomApp_MembersInjector;
import br.com.briletia.di.module.AppModule;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

/*
 * Dagger's component for AppComponent, written in the processor's generated form (the first commit
 * holds no generated component). The graph only injects CustomApp's DispatchingAndroidInjector, whose
 * maps are empty because no activity or fragment contributes an injector.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws on null, so a null application fails at this call rather than later in
      // build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public AppComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming the class whose setter was
      // never called, so skipping appModule or application fails here.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new AppComponentImpl(appModule, application);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Both arguments are accepted but not kept, because nothing in this graph reads them.
     */
    private AppComponentImpl(AppModule appModuleParam, Application applicationParam) {
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      // A new injector is made on each call, so every inject gives CustomApp a fresh one. Both
      // factory maps are empty, so it holds no factory for any class.
      return DispatchingAndroidInjector_Factory.newInstance(
          Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(),
          Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(CustomApp arg0) {
      injectCustomApp(arg0);
    }

    @CanIgnoreReturnValue
    private CustomApp injectCustomApp(CustomApp instance) {
      CustomApp_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
