/*
 * One no-argument void method, so any effect it has lies in the implementation.
 */
package io.unico.sdk.capture;

public interface Injectable {
    void inject();
}
