/*
 * Converter specialization that turns a string-keyed map of arbitrary values into a String.
 */
package io.unico.sdk.capture;

import java.util.Map;

public interface MapToStringConverter extends Converter<Map<String, ? extends Object>, String> {
}
