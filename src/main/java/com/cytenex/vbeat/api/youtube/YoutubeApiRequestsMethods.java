/*
 * Fetches the banner text from the remote API and publishes it to the app. GetBanner builds a
 * client through RetrofitClient and queues the banners request. On a successful reply whose return
 * flag is true, it stores the banner in MainActivity.BANNER_STRING, sends a local sync-complete
 * broadcast with updateBanner set, and then saves the text through Util.SaveBanner.
 */
package com.cytenex.vbeat.api.youtube;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.model.youtube_home.YoutubeCommonModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YoutubeApiRequestsMethods {
    /**
     * Holds the most recently built client; RetrofitClient overwrites it on every call.
     */
    private static Retrofit YoutubeRetrofit = null;

    /**
     * Builds a new Retrofit instance with Gson conversion against YOUTUBE_URL and returns
     * Retrofit's generated implementation of APIService.
     */
    public static YoutubeRequestsUrl.APIService RetrofitClient() {
        YoutubeRetrofit =
                new Retrofit.Builder()
                        .baseUrl(YoutubeRequestsUrl.YOUTUBE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

       return YoutubeRetrofit.create(YoutubeRequestsUrl.APIService.class);
    }

    public static void GetBanner(final Context context) {
        Call<YoutubeCommonModel> bannercall = RetrofitClient().getbanner();
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers
        // onResponse or onFailure on the main thread.
        bannercall.enqueue(new Callback<YoutubeCommonModel>() {
            @Override
            public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                Log.i("Banner", " API." + response.errorBody());
                // isSuccessful is true for 2xx status codes; the body's own return flag then
                // decides whether the reply carries a usable banner.
                if (response.isSuccessful()) {
                    YoutubeCommonModel model = response.body();
                    if (model.get_return()) {

                        // A missing banner becomes an empty string, so neither the broadcast nor
                        // the saved value carries null.
                        if (model.getBanner() == null) {
                            MainActivity.BANNER_STRING = "";
                        } else
                            MainActivity.BANNER_STRING = model.getBanner();

                        Intent broadcastIntentComplete = new Intent(MainActivity.Broadcast_SyncComplete);
                        broadcastIntentComplete.putExtra("updateBanner", true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntentComplete);
                        Log.e("Banner", "API Success ");
                        Util.SaveBanner(context,MainActivity.BANNER_STRING);

                    } else {

                        Log.e("Banner", "API Error ");
                    }
                } else {
                    Log.i("Banner", " API.failed");
                }

            }

            @Override
            public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                // Called when no HTTP response arrives, as with network or conversion errors; it
                // only logs.
                Log.e("Banner", "Unable to submit API.");
            }
        });

    }
}
