/*
 * The result of a feature-request repository call.
 */
package com.instabug.featuresrequest.network.timelinerepository;

public interface RepositoryCallback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}
