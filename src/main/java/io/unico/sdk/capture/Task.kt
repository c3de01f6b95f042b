package io.unico.sdk.capture

/** A start-up step run through [Injectable.inject] (DeleteFileTask deletes its file there). */
interface Task : Injectable
