/*
 * The single static resolver ignores the theme it is given and returns null.
 */
package com.privora.acessobio_android.onboarding;

public abstract class AcessoBioThemeResolver {

    public static Object resolveThemeValue(IAcessoBioTheme config){
        return null;
    }
}
