/*
 * Adds no members to BaseComponent and only tags a type.
 */
package io.unico.sdk.capture;

public interface FocusClearable extends BaseComponent {
}
