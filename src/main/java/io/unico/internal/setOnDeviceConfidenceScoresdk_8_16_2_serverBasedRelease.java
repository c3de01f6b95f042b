/*
 * A Retrofit service interface whose methods have the Java shape of Kotlin suspend functions. Each
 * method takes a Continuation and returns Object, and its result type is the one given by the
 * Continuation's type argument. The methods cover folders, media upload and listing, analyses,
 * authorization, A/B configuration and event sessions. Paths are relative to the base URL that
 * Retrofit was built with.
 */
package io.unico.internal;

import io.unico.liveness.sdk.exceptions.OzException;
import io.unico.liveness.sdk.network.model.AddFolderResponse;
import io.unico.liveness.sdk.network.model.AnalysesRequest;
import io.unico.liveness.sdk.network.model.AnalysesResponse;
import io.unico.liveness.sdk.network.model.Media;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface setOnDeviceConfidenceScoresdk_8_16_2_serverBasedRelease {
   @GET("api/ab-testings-configs")
   @Nullable
   Object getAbTestingConfigs(@NotNull Continuation<? super io.unico.liveness.sdk.customization.ABFlags> continuation) throws OzException;

   /**
    * The folder data is sent as a single multipart part.
    */
   @Multipart
   @POST("api/folders")
   @Nullable
   Object createFolder(@Part @NotNull MultipartBody.Part folder, @NotNull Continuation<? super AddFolderResponse> continuation);

   /**
    * The folder_id placeholder is replaced by folderId, and the Unit result means no response body
    * is read.
    */
   @DELETE("api/folders/{folder_id}")
   @Headers({"Content-Type: application/json", "Cache-Control: no-cache"})
   @Nullable
   Object deleteFolder(@Path("folder_id") @NotNull String folderId, @NotNull Continuation<? super Unit> continuation);

   /**
    * Sends two multipart parts, the media and an extra part, and returns the list of media
    * entries.
    */
   @Multipart
   @POST("api/folders/{folder_id}/media")
   @Nullable
   Object uploadMedia(@Path("folder_id") @NotNull String folderId, @Part @NotNull MultipartBody.Part mediaPart, @Part @NotNull MultipartBody.Part extraPart, @NotNull Continuation<? super List<Media>> continuation);


   /**
    * The raw RequestBody is sent as given, without multipart encoding.
    */
   @POST("api/instant/folders")
   @Nullable
   Object createInstantFolder(@Body @NotNull RequestBody body, @NotNull Continuation<? super getBestShotMedia> continuation);

   /**
    * This GET shares its path with createAnalyses below; GET lists the analyses and POST creates
    * them.
    */
   @GET("api/folders/{folder_id}/analyses")
   @Headers({"Content-Type: application/json", "Cache-Control: no-cache"})
   @Nullable
   Object listAnalyses(@Path("folder_id") @NotNull String folderId, @NotNull Continuation<? super List<AnalysesResponse>> continuation);

   /**
    * The AnalysesRequest is serialized to JSON by the configured converter.
    */
   @POST("api/folders/{folder_id}/analyses")
   @Headers({"Content-Type: application/json", "Cache-Control: no-cache"})
   @Nullable
   Object createAnalyses(@Path("folder_id") @NotNull String folderId, @Body @NotNull AnalysesRequest request, @NotNull Continuation<? super List<AnalysesResponse>> continuation);

   @GET("api/analyses/{analyse_id}")
   @Headers({"Content-Type: application/json", "Cache-Control: no-cache"})
   @Nullable
   Object fetchAnalysis(@Path("analyse_id") @NotNull String analyseId, @NotNull Continuation<? super AnalysesResponse> continuation);

   /**
    * The trailing slash is part of the requested path.
    */
   @GET("api/folders/{folder_id}/media/")
   @Nullable
   Object listMedia(@Path("folder_id") @NotNull String folderId, @NotNull Continuation<? super List<Media>> continuation);

    @Nullable
    @GET("api/folders/{folder_id}/")
    Object getFolder(@Path("folder_id") @NotNull String folderId, @NotNull Continuation<? super component9sdk_8_16_2_serverBasedRelease> continuation);

    /**
     * The credentials are sent as a JSON body, and the result type is the same one that
     * refreshAuth returns.
     */
    @Headers({"Content-Type: application/json", "Cache-Control: no-cache"})
    @POST("api/authorize/auth")
    @Nullable
    Object authorize(@Body @NotNull OzAbstractMediaOzDocumentPhoto credentials, @NotNull Continuation<? super OzAbstractMediaOzVideo> continuation) throws OzException;

   /**
    * The current access token goes in the X-Forensic-Access-Token header, and the refresh data
    * goes in the body.
    */
   @Headers({"Content-Type: application/json", "Cache-Control: no-cache"})
   @POST("api/authorize/refresh")
   @Nullable
   Object refreshAuth(@Header("X-Forensic-Access-Token") @NotNull String accessToken, @Body @NotNull fromOzMediaTagString refreshRequest, @NotNull Continuation<? super OzAbstractMediaOzVideo> continuation);

   /**
    * Unit result: only success or failure of the call matters.
    */
   @POST("api/event_sessions")
   @Nullable
   Object createEventSession(@Body @NotNull getVideoPath eventSession, @NotNull Continuation<? super Unit> continuation);
}
