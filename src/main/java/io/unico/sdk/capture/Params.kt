package io.unico.sdk.capture

// Parameter set ParamMapper maps from (named as a type only here; nothing in the tree reads its members).
class Params
