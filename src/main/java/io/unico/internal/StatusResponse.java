/*
 * Gson-mapped status holding an int "code" and a nullable Long "debug_info". Both are set once in
 * the constructor, and only code has a getter.
 */
package io.unico.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class StatusResponse  {
    @SerializedName("code")
    private final int code;

    @SerializedName("debug_info")
    @Nullable
    private final Long debugInfo;

    public final int getCode() {
        return this.code;
    }

    public StatusResponse(int code, @Nullable Long debugInfo) {
        this.code = code;
        this.debugInfo = debugInfo;
    }
}
