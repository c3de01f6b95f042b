/*
 * Fixes ItemSource's type parameter to TaskItem, adding no members.
 */
package io.unico.sdk.capture;

public interface ItemReader extends ItemSource<TaskItem> {
}
