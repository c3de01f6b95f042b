/*
 * Dagger factory for CameraConfiguration: create returns one shared factory, and get builds a
 * fresh CameraConfiguration on each call.
 */
package io.gallero.sdk.util;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CameraConfiguration_Factory implements Factory<CameraConfiguration> {
    /**
     * INSTANCE is built when the holder class first initialises, which the JVM does once.
     */
    public static final class SingletonHolder {
        private static final CameraConfiguration_Factory INSTANCE = new CameraConfiguration_Factory();

        private SingletonHolder() {}

        public static CameraConfiguration_Factory getInstance() {
            return INSTANCE;
        }
    }

    public static CameraConfiguration_Factory create() {
        return SingletonHolder.getInstance();
    }

    public static CameraConfiguration newInstance() {
        return new CameraConfiguration();
    }


    @Override
    public CameraConfiguration get() {
        // Nothing is cached here, so two calls give two distinct instances.
        return newInstance();
    }
}
