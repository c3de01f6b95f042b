package io.unico.internal

// A rules package's "stages" (OzLocalizationCodeCompanion.lines); the tree reads no field of it.
class Stages
