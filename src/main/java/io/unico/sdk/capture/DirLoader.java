/*
 * Converter from a path string to a list of string-keyed maps, with a switch for recursion.
 */
package io.unico.sdk.capture;

import java.util.List;
import java.util.Map;

public interface DirLoader extends Converter<String, List<? extends Map<String, ? extends Object>>> {
    void setRecursive(boolean recursive);
}
