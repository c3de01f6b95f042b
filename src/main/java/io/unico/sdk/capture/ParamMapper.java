/*
 * Fixes Transformer's type parameters to Params and Object, adding no members.
 */
package io.unico.sdk.capture;

public interface ParamMapper extends Transformer<Params, Object> {
}
