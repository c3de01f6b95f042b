/*
 * Base of the JNI wrappers: each call makes a native object with ctor, runs on it and frees it
 * with dtor, even when the call throws.
 */
package io.gallero.core

abstract class SelfDisposable {
    protected abstract fun ctor(): Long

    protected abstract fun dtor(nativePtr: Long)

    protected fun <T> runDisposing(block: (Long) -> T): T {
        val ptr = ctor()
        try {
            return block(ptr)
        } finally {
            dtor(ptr)
        }
    }
}
