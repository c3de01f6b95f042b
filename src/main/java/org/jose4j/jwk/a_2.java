/*
 * Thin static wrappers around the JDK constructors for X25519/X448 and EdDSA public and private
 * key specs, plus two Android calls: reading the chosen component from an intent and looking up
 * package info. Each method only forwards its arguments and builds no extra state.
 */
package org.jose4j.jwk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.EdECPoint;
import java.security.spec.EdECPrivateKeySpec;
import java.security.spec.EdECPublicKeySpec;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;

public abstract class a_2 {

    /**
     * Intentionally empty.
     */
    public static void s() { }

    public static XECPublicKeySpec r(
            AlgorithmParameterSpec params, BigInteger u) {
        return new XECPublicKeySpec(params, u);
    }

    /**
     * The parameters come in (y, xo) order, but EdECPoint takes the x-odd flag first, so they are
     * swapped here.
     */
    public static EdECPoint j(BigInteger y, boolean xo) {
        return new EdECPoint(xo, y);
    }

    public static EdECPublicKeySpec m(
            NamedParameterSpec params, EdECPoint w) {
        return new EdECPublicKeySpec(params, w);
    }

    public static NamedParameterSpec n(
            String s) {
        // The name is not checked here; a null name makes the constructor throw
        // NullPointerException.
        return new NamedParameterSpec(s);
    }

    public static XECPrivateKeySpec q(
            AlgorithmParameterSpec params, byte[] s) {
        return new XECPrivateKeySpec(params, s);
    }

    public static EdECPrivateKeySpec l(
            NamedParameterSpec params, byte[] s) {
        return new EdECPrivateKeySpec(params, s);
    }

    public static Object b(Intent i) {
        // This typed overload of getParcelableExtra exists only from API 33; it returns null when
        // the extra is absent.
        return i.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.class);
    }

    public static void t(
            PackageManager pm, PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        // The returned info is discarded, so the call is useful only for its NameNotFoundException
        // when the package is not installed.
        pm.getPackageInfo("com.android.vending", flags);
    }

}
