package io.unico.sdk.capture

/** One entry of the lists ItemLists holds and ListBroadcaster sends. */
interface ListItem
