package io.unico.sdk.capture

/** The base of the capture callbacks, from an input I to an output O (StructureListener; DragCallback, ExtendedCallback, PopulateListener use it raw). */
interface BaseCallback<I, O>
