/*
 * Each of the four static getters ignores its AcessoBioConfigDataSource argument and returns null,
 * so any caller must handle a null result; the class is abstract and is used only through these
 * static methods.
 */
package com.privora.acessobio_android.onboarding;

public abstract class AcessoBioConfigAccessor {

    public static String getPrimaryConfigValue(AcessoBioConfigDataSource config){
        return null;
    }

    public static String getSecondaryConfigValue(AcessoBioConfigDataSource config){
        return null;
    }

    public static String getTertiaryConfigValue(AcessoBioConfigDataSource config){
        return null;
    }

    public static String getQuaternaryConfigValue(AcessoBioConfigDataSource config){
        return null;
    }
}
