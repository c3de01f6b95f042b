package io.unico.sdk.capture

import com.google.gson.Gson

/** The layer source BuildLayerFactory builds; SurfaceTextureFactory wraps it in a [LayerSourceClient]. */
interface LayerSource : LayerBuilder

/** Where layers are stored (BuildLayerFactory resolves it). */
interface LayerStore

/** The layer source over the registered [LayerStore] and Gson (BuildLayerFactory). */
class DefaultLayerSource(private val store: LayerStore, private val gson: Gson) : LayerSource

/** The client over the registered [LayerSource] (SurfaceTextureFactory). */
class LayerSourceClient(private val source: LayerSource)
