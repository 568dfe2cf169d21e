/*
 * WorkManager form of the same refresh: doWork requests category preferences, then toggles the
 * dayCompleted preference so the send and subscription requests happen every second run.
 */
package com.cytenex.vbeat.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cytenex.vbeat.api.youtube.RequestsFunctions;
import com.cytenex.vbeat.common.Util;

public class YoutubeDataWorker extends Worker {
    private static final String TAG = "WorkService";
    RequestsFunctions requestsAPI;
    Boolean DayCompleted=false;

    public YoutubeDataWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

    }

    @NonNull
    @Override
    public Result doWork() {
        requestsAPI = new RequestsFunctions(getApplicationContext(), false, true);
        requestsAPI.GetCategoriesPrefrences();

        // Same key as YoutubeDataUpdateService uses, so runs of either component advance one
        // shared alternation.
        DayCompleted = Util.GetBooleanPref(getApplicationContext(), "dayCompleted", false);
        if (DayCompleted) {
            Util.SetBooleanPref(getApplicationContext(), "dayCompleted", false);
            requestsAPI.SendYoutubePrefrences();
            requestsAPI.YoutubeGetPlaylistSubscriptions();

        } else {
            Util.SetBooleanPref(getApplicationContext(), "dayCompleted", true);
        }



        // Reports success whatever the requests do; unlike the JobService, nothing here schedules
        // another run.
        return Result.success();
    }
}
