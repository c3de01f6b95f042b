package io.unico.internal

// One entry of a rules package's "capture" list (OzLocalizationCodeCompanion.captures); the tree reads no field of it.
class OzUploadResult
