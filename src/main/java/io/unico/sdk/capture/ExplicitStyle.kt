package io.unico.sdk.capture

/** The explicit style component; ExplicitStyleFactory hands out its [Default]. */
interface ExplicitStyle {
    class Default : ExplicitStyle
}
