/*
 * Fetches a feature's timeline and posts new comments through FeaturesRequestService, reporting
 * results to a RepositoryCallback. Each method gives the service an anonymous callback that routes
 * success to handleResponse and failure to handleError, which logs under the IBG-FR tag and
 * forwards the error to the listener. Disconnect and retry events go to the
 * RequestCallbacksDefaults handlers. Exceptions thrown while the request is being issued are
 * caught and logged without reaching the listener.
 */
package com.instabug.featuresrequest.network.timelinerepository;

import com.instabug.featuresrequest.models.FeatureTimeline;
import com.instabug.featuresrequest.models.NewComment;
import com.instabug.featuresrequest.network.service.FeaturesRequestService;
import com.instabug.library.networkv2.request.Request;
import com.instabug.library.networkv2.request.RequestCallbacksDefaults;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineRepository {
    private static TimelineRepository instance;

    /**
     * Lazily creates the shared instance on the first call and returns that same object on later
     * calls.
     */
    public static TimelineRepository getInstance() {
        TimelineRepository timelineRepository = instance;
        if (timelineRepository != null) {
            return timelineRepository;
        }
        TimelineRepository created = new TimelineRepository();
        instance = created;
        return created;
    }

    public void fetchTimeline(long featureId, RepositoryCallback listener) {
        try {
            FeaturesRequestService.getInstance().fetchTimeline(featureId, new Request.Callbacks<JSONObject, Throwable>() {
                @Override
                public void onSucceeded(JSONObject response) {
                    handleResponse(response);
                }

                @Override
                public void onFailed(Throwable error) {
                    handleError(error);
                }

                @Override
                public final void onDisconnected() {
                    RequestCallbacksDefaults.onDisconnected(this);
                }

                @Override
                public final void onRetrying(Throwable throwable) {
                    RequestCallbacksDefaults.onRetrying(this, throwable);
                }

                public void handleResponse(JSONObject jsonObject) {
                    // A null body is turned into a JSONException and routed through handleError,
                    // so the listener sees it as a failure.
                    if (jsonObject == null) {
                        handleError(new JSONException("response json is null"));
                        return;
                    }
                    try {
                        FeatureTimeline timeline = FeatureTimeline.fromJson(jsonObject);
                        // The feature id comes from the request argument captured by this
                        // callback, not from the parsed JSON, and is set before the listener
                        // receives the timeline.
                        timeline.setFeatureId(featureId);
                        listener.onSuccess(timeline);
                    } catch (JSONException e) {
                        handleError(e);
                    }
                }

                public void handleError(Throwable error) {
                    // Logs the throwable's own message or, when that is null, a fixed fallback
                    // text, then passes the original throwable on to the listener.
                    InstabugSDKLogger.e("IBG-FR", error.getMessage() != null ? error.getMessage() : "something went wrong while getting feature timeline", error);
                    listener.onError(error);
                }
            });
        } catch (Exception ex) {
            // Covers failures raised synchronously by getInstance or fetchTimeline before any
            // callback runs; these are only logged, and the listener is not told.
            String message = "something went wrong while getting feature timeline";
            if (ex.getMessage() != null) {
                message = ex.getMessage();
            }
            InstabugSDKLogger.e("IBG-FR", message, ex);
        }
    }

    public void addComment(NewComment addCommentRequest, RepositoryCallback listener) {
        try {
            FeaturesRequestService.getInstance().addComment(addCommentRequest, new Request.Callbacks<JSONObject, Throwable>() {
                @Override
                public void onSucceeded(JSONObject response) {
                    handleResponse(response);
                }

                @Override
                public void onFailed(Throwable error) {
                    handleError(error);
                }

                @Override
                public final void onDisconnected() {
                    RequestCallbacksDefaults.onDisconnected(this);
                }

                @Override
                public final void onRetrying(Throwable throwable) {
                    RequestCallbacksDefaults.onRetrying(this, throwable);
                }

                public void handleResponse(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        // The raw response JSON is passed on unparsed, unlike fetchTimeline, which
                        // builds a FeatureTimeline.
                        listener.onSuccess(jsonObject);
                    }
                }

                public void handleError(Throwable error) {
                    InstabugSDKLogger.e("IBG-FR", error.getMessage() != null ? error.getMessage() : "something went wrong while trying to add new comment", error);
                    listener.onError(error);
                }
            });
        } catch (Exception ex) {
            // The same fallback as fetchTimeline: the exception's message when present, else fixed
            // text, and the result is only logged.
            String message = "something went wrong while trying to add new comment";
            if (ex.getMessage() != null) {
                message = ex.getMessage();
            }
            InstabugSDKLogger.e("IBG-FR", message, ex);
        }
    }
}
