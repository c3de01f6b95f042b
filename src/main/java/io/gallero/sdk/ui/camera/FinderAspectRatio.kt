/*
 * The finder's width to height ratio as the Flutter camera configuration names it.
 */
package io.gallero.sdk.ui.camera

import io.gallero.sdk.AspectRatio

typealias FinderAspectRatio = AspectRatio
