/*
 * An activity that hands its Dagger component to the views and fragments it hosts.
 */
package io.gallero.sdk.ui.di

interface HasComponent<C> {
    fun getComponent(): C
}
