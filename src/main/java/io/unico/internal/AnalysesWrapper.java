/*
 * Gson model that maps the JSON "analyses" array to a list of AnalysesResponse objects, exposed
 * through a getter.
 */
package io.unico.internal;

import com.google.gson.annotations.SerializedName;

import io.unico.liveness.sdk.network.model.AnalysesResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AnalysesWrapper  {
    @SerializedName("analyses")
    @NotNull
    private List<AnalysesResponse> analysesResults;

    @NotNull
    public final List<AnalysesResponse> getAnalysesResults() {
        return this.analysesResults;
    }
}
