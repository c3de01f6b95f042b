/*
 * Extension functions map onboarding origin types and response models onto the SDK's Platform,
 * ConfigItem and Params types.
 */
package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.types.OriginType

/**
 * The when has no else branch, so any new OriginType constant fails to compile until it is mapped.
 */
fun OriginType.toPlatform(): Platform = when (this) {
    OriginType.ANDROID -> Platform.ANDROID
    OriginType.FLUTTER -> Platform.FLUTTER
    OriginType.REACT_NATIVE -> Platform.REACT_NATIVE
}

fun List<ConfigResponse>.toConfigItems(): List<ConfigItem> =
    map { value ->
        ConfigItem(
            value.id,
            value.name,
            value.data,
        )
    }

/**
 * The first Params argument is always null, followed by id, name and data.
 */
fun ParamsResponse.toParams(): Params =
    Params(
        null,
        id,
        name,
        data,
    )
