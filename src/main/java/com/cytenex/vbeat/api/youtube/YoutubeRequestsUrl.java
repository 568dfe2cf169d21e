/*
 * Declares the remote API's endpoints as a Retrofit interface under one base URL. Each method
 * returns an unexecuted Call whose reply is parsed into a YoutubeCommonModel. Callers obtain an
 * implementation from a Retrofit instance, as YoutubeApiRequestsMethods does, and then enqueue or
 * execute the call.
 */
package com.cytenex.vbeat.api.youtube;

import com.cytenex.vbeat.model.youtube_home.YoutubeCommonModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoint paths are relative to YOUTUBE_URL. That base ends in a slash, so Retrofit appends each
 * path after api/v1/. The system property vbeat.youtube.url points it elsewhere.
 */
public class YoutubeRequestsUrl {
    /**
     * Read once when the class is initialised, so setting the property after that has no effect.
     */
    public static final String YOUTUBE_URL = System.getProperty("vbeat.youtube.url", "https://api.example/api/v1/");

    public interface APIService {

        @GET("banners")
        Call<YoutubeCommonModel> getbanner();

        /**
         * Retrofit leaves a query parameter out of the URL when its argument is null.
         */
        @GET("preferences")
        Call<YoutubeCommonModel> getYoutubePrefrences(@Query("token") String token);

        /**
         * Sends the RequestBody as given, so the caller chooses its media type and content.
         */
        @POST("preferences")
        Call<YoutubeCommonModel> setYoutubePrefrences(@Body RequestBody body);

        @GET("subscriptions")
        Call<YoutubeCommonModel> getSubscriptions(@Query("token") String token);

        /**
         * FormUrlEncoded sends token and playlist_id in a form-encoded request body, while the
         * matching DELETE below passes the same two values as query parameters.
         */
        @FormUrlEncoded
        @POST("subscriptions")
        Call<YoutubeCommonModel> Subscribe(@Field("token") String token,
                                           @Field("playlist_id") String Playlist_ID);

        @DELETE("subscriptions")
        Call<YoutubeCommonModel> Unsubscribe(@Query("token") String token,
                                             @Query("playlist_id") String Playlist_ID);

        @GET("categories/playlists")
        Call<YoutubeCommonModel> homeCategoriesPlaylist(@Query("token") String token,
                                                        @Query("player_id") String Player_ID);

        @GET("playlists/videos")
        Call<YoutubeCommonModel> getPlaylistVideos(@Query("playlist_id") String Playlist_ID);

        @GET("trending")
        Call<YoutubeCommonModel> getTrending();

    }
}
