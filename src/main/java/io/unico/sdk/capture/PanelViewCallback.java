/*
 * Contract for a titled panel. It shows three texts with a primary and a secondary click action,
 * takes a nullable PanelResult, and reacts to refresh and close requests.
 */
package io.unico.sdk.capture;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PanelViewCallback {

    @NotNull
    String getTitle();

    void show(@NotNull Context context, @NotNull String firstText, @NotNull String secondText, @NotNull String thirdText, @NotNull Function0<Unit> onClick, @NotNull Function0<Unit> onSecondaryClick);

    void setResult(@Nullable PanelResult value);

    void onRefresh();

    void onClose();
}
