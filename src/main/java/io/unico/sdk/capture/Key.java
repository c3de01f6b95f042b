/*
 * Empty interface; ValueWrapper uses it as Evaluator's first type argument.
 */
package io.unico.sdk.capture;

public interface Key {

}
