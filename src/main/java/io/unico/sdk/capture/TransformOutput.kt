package io.unico.sdk.capture

/** What Transformer's suspending transform produces (inside its task result); no member is called on it. */
interface TransformOutput
