/*
 * An Operation over a list of OperationItem subtypes, yielding a Boolean.
 */
package io.unico.sdk.capture;

import java.util.List;

public interface ItemListOperation extends Operation<List<? extends OperationItem>, Boolean> {
}
