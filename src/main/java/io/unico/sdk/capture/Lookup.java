/*
 * Transformer specialization that maps a Boolean input to an Outcome.
 */
package io.unico.sdk.capture;

public interface Lookup extends Transformer<Boolean, Outcome> {
}
