package io.unico.liveness.sdk.customization

// The icon shown with a hint (LivenessContract.View.showHint); the tree reads no member of it.
class Icon
