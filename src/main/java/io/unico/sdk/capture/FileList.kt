package io.unico.sdk.capture

/** The file-list component that FileListFactory hands out. */
interface FileList

/** The file list registered by default (FileListFactory). */
class DefaultFileList : FileList
