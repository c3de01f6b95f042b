package io.unico.sdk.capture

/** An operation from an input to a result (InputOperation, ItemListOperation extend it); no caller runs one through this type, so it declares none. */
interface Operation<I, O>
