package io.unico.internal

/** Direction of a CipherTables operation; ENCRYPT is the one the tree uses. */
enum class CipherMode { ENCRYPT }
