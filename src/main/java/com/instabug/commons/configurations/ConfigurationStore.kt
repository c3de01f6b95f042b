/*
 * A feature's configuration: loaded from what is stored, updated from the features response and from repro modes.
 */
package com.instabug.commons.configurations

interface ConfigurationStore {
    fun loadConfigurations()
    fun handleConfiguration(response: String)
    fun handle(modes: Map<*, *>)
}
