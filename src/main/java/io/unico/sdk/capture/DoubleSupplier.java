/*
 * Supplier specialization that produces boxed Double values.
 */
package io.unico.sdk.capture;

public interface DoubleSupplier extends Supplier<Double> {
}
