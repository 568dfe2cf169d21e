/*
 * JobScheduler job that requests category preferences on every run and, on alternate runs, also
 * sends preferences and fetches playlist subscriptions, using the stored dayCompleted flag to
 * choose; it then schedules its next run itself.
 */
package com.cytenex.vbeat.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cytenex.vbeat.api.youtube.RequestsFunctions;
import com.cytenex.vbeat.common.Util;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class YoutubeDataUpdateService extends JobService {
    private static final String TAG = "SyncService";
    RequestsFunctions requestsAPI;
    Boolean DayCompleted = false;

    @Override
    public boolean onStartJob(JobParameters params) {

        requestsAPI = new RequestsFunctions(getApplicationContext(), false, true);
        requestsAPI.GetCategoriesPrefrences();


        // With the flag false, run one sets it true and stops there; run two sees true, resets it
        // to false and makes the two extra requests.
        DayCompleted = Util.GetBooleanPref(getApplicationContext(), "dayCompleted", false);
        if (DayCompleted) {
            Util.SetBooleanPref(getApplicationContext(), "dayCompleted", false);
            requestsAPI.SendYoutubePrefrences();
            requestsAPI.YoutubeGetPlaylistSubscriptions();

        } else {
            Util.SetBooleanPref(getApplicationContext(), "dayCompleted", true);
        }


        Util.scheduleJob(getApplicationContext()); // reschedule the job
        // The requests above run on their own, so the job is done once they are started.
        return false;
}

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to retry the job if it is stopped early.
        return true;
    }
}
