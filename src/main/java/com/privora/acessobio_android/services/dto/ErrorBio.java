/*
 * Holds an error as an immutable pair of a numeric code and a description, set once by the
 * constructor and read through getters.
 */
package com.privora.acessobio_android.services.dto;

public class ErrorBio {
    private final int code;
    private final String description;

    public ErrorBio(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
