/*
 * Wraps the app's asynchronous Retrofit calls to its YouTube backend and stores what comes back
 * through Youtube_DB_Data_Handler and Util preferences. Each request method checks connectivity,
 * enqueues a call, and reports to the optional listener with a request-type string, a success flag
 * and a reason such as "retry" or "network". The sync chain runs GetCategoriesPrefrences, then
 * GetSubscribePlaylist, then YoutubeHomeList and FetchDataOfAllSubscribedPlaylists, each step
 * starting only after the previous one succeeds. An instance made with the service constructor
 * also compares fresh playlists and videos against stored ones and records notification entries.
 * The list fields are shared scratch state that callbacks overwrite.
 */
package com.cytenex.vbeat.api.youtube;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.cytenex.vbeat.common.Notifications;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.model.youtube_home.YoutubeCategoriesModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeCommonModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeNotificationModel;
import com.cytenex.vbeat.model.youtube_home.YoutubePlaylistModel;
import com.cytenex.vbeat.model.youtube_home.YoutubePrefrencesModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestsFunctions {
    private Context context;
    /**
     * Only set when the constructor is asked to listen; every callback checks it for null, so an
     * instance without a listener still stores data but reports nothing.
     */
    private onYoutubeRequestCompletedListener mListener;
    /**
     * Built in both context-taking constructors; the no-argument constructor leaves it and context
     * null, so any request or database method then needs one of the other constructors.
     */
    Youtube_DB_Data_Handler handlerClass;
    /**
     * Holds the raw server categories from the last home response, without the Trending entry that
     * is prepended only to MainActivity.youtubeHomeList.
     */
    List<YoutubeCategoriesModel> categoriesModelList = new ArrayList<>();
    /**
     * Shared by the trending and playlist fetches: each callback replaces the reference with its
     * own response list, and both request methods clear it before enqueuing.
     */
    List<YoutubeVideosModel> videosModelList = new ArrayList<>();
    /**
     * Refilled from the database by the subscription update methods; CheckForNewVideosInPlaylists
     * reads its size to decide whether to show the notification.
     */
    List<YoutubePlaylistModel> playlistList = new ArrayList<>();

    List<YoutubeCategoriesModel> OldCategoriesModelList = new ArrayList<>();
    List<YoutubeVideosModel> OldVideosModelList = new ArrayList<>();
    /**
     * Holds the stored playlists of the category currently being compared in CheckForNewPlaylists;
     * it is replaced for each category id that matches the response.
     */
    List<YoutubePlaylistModel> OldPlaylistList = new ArrayList<>();

    /**
     * When true, home and playlist responses go through the new-data checks and notification
     * entries before or instead of a plain store.
     */
    boolean fromService = false;

    /**
     * If listean is true, context must implement onYoutubeRequestCompletedListener, or the cast
     * throws ClassCastException here.
     */
    public RequestsFunctions(Context context, Boolean listean) {
        this.context = context;
        if (listean)
            this.mListener = (onYoutubeRequestCompletedListener) context;
        handlerClass = new Youtube_DB_Data_Handler(context);
    }

    /**
     * The value of serviceFlag is not read; any call to this constructor marks the instance as
     * service-driven.
     */
    public RequestsFunctions(Context context, Boolean listean, Boolean serviceFlag) {
        this.context = context;
        if (listean)
            this.mListener = (onYoutubeRequestCompletedListener) context;
        handlerClass = new Youtube_DB_Data_Handler(context);
        fromService = true;
    }

    /**
     * Leaves every dependency unset, so only code that touches neither context nor handlerClass
     * can run on such an instance.
     */
    public RequestsFunctions() {

    }

    /**
     * Fires the trending request and the home categories request together, so the two callbacks
     * can reach the listener in either order.
     */
    public void YoutubeHomeList() {
        String token = Util.getPreferenceString(context, "auth_token", "");
        String oneSignal = Util.getPreferenceString(context, "one_signal", "");

        // Logs only whether an auth token is saved; an empty string from the preference default
        // counts as missing.
        Log.e("Auth: ", token.isEmpty() ? "missing" : "present");
        Log.e("OneSignal: ", oneSignal);

        YoutubeTrendingVideos();

        if (Util.isNetworkAvailable(context)) {
            YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
            Call<YoutubeCommonModel> call1 = service.homeCategoriesPlaylist(token, oneSignal);
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    // errorBody() is null on a successful response, so this log line carries
                    // detail only for error statuses.
                    Log.i("YoutubeHome", " API." + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        // A 2xx response can still carry a false return flag, which is treated
                        // like a failed request and reported as "retry".
                        if (model.get_return()) {
                            categoriesModelList = model.getCategories_playlists();
                            // Copies the list so that the Trending entry added below goes only
                            // into the static home list and not into categoriesModelList, which
                            // the new-playlist check uses. For example, 3 server categories give a
                            // home list of 4, with Trending at index 0 and id 0.
                            MainActivity.youtubeHomeList = new ArrayList<>(categoriesModelList);
                            YoutubeCategoriesModel newCat = new YoutubeCategoriesModel();
                            newCat.setId(0);
                            newCat.setText("Trending");
                            newCat.setImage("");
                            newCat.setTrending(true);
                            MainActivity.youtubeHomeList.add(0, newCat);
                            if (!fromService) {
                                handlerClass.Store_Categories_InDatabase(MainActivity.youtubeHomeList);
                            } else {
                                // Runs before the store below, so the stored playlists it compares
                                // against are the ones written by an earlier sync, not this
                                // response.
                                CheckForNewYoutubeData(categoriesModelList);
                                Log.e("YoutubeHome: ", "Storing");
                                handlerClass.Store_Categories_InDatabase(MainActivity.youtubeHomeList);
                            }
                            // Called after the categories are stored, so a listener reading the
                            // database sees the new data.
                            if (mListener != null)
                                mListener.onYoutubeRequestCompleted("home_categories", true, "");
                            Log.e("YoutubeHome", "API Success ");
                        } else {
                            Log.e("YoutubeHome", "API Error ");
                            if (mListener != null)
                                mListener.onYoutubeRequestCompleted("home_categories", false, "retry");
                        }

                    } else {
                        Log.e("YoutubeHome", " API.failed");
                        if (mListener != null)
                            mListener.onYoutubeRequestCompleted("home_categories", false, "retry");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubeHome", "Unable to submit API.");
                    if (mListener != null)
                        mListener.onYoutubeRequestCompleted("home_categories", false, "retry");
                }
            });
        } else {
            Log.e("Home API", "Network Issue");
            if (mListener != null)
                mListener.onYoutubeRequestCompleted("home_categories", false, "network");
        }

    }

    // check the categories chosen for notifications for new playlists
    public void CheckForNewYoutubeData(List<YoutubeCategoriesModel> model) {
        List<Integer> ids = Util.Get_Category_ID_For_Notifications(context);
        Log.e("YoutubeHome: ", "Checking for new Data");
        CheckForNewPlaylists(ids, model);

    }

    // checking for new playlists
    public void CheckForNewPlaylists(List<Integer> ids, List<YoutubeCategoriesModel> model) {
        int index = -1;
        int count = 0;
        List<YoutubePlaylistModel> newPlaylist = new ArrayList<>();
        boolean newData = false;

        for (int i = 0; i < ids.size(); i++) {
            Log.e("Check for Playlists: ", Integer.toString(ids.get(i)));
            // Reset per category so a match from the previous id cannot carry over.
            index = -1;
            for (int j = 0; j < model.size(); j++) {
                if (ids.get(i) == model.get(j).getId()) {
                    index = j;
                    break;
                } else {
                    index = -1;
                }
            }
            if (index > -1) {
                OldPlaylistList.clear();
                OldPlaylistList = new ArrayList<>(handlerClass.Load_Playlist_FromDatabase_By_Category(ids.get(i)));
                newPlaylist = new ArrayList<>(model.get(index).getPlaylists());

                // Uses the count difference as the trigger, so a category whose playlist count did
                // not grow is never scanned.
                if (newPlaylist.size() > OldPlaylistList.size()) {
                    for (int j = 0; j < newPlaylist.size(); j++) {
                        boolean found = false;
                        for (int k = 0; k < OldPlaylistList.size(); k++) {
                            Log.e("OldPlaylist ID: ", Integer.toString(OldPlaylistList.get(k).getId()));
                            Log.e("NewPlaylist ID: ", Integer.toString(newPlaylist.get(j).getId()));
                            if (newPlaylist.get(j).getId().equals(OldPlaylistList.get(k).getId())) {
                                // Entry found
                                found = true;
                                Log.e("Checking: ", "Matched");
                                break;
                            }
                        }
                        if (!found) {
                            Log.e("YoutubeNewPlaylist", Integer.toString(newPlaylist.get(j).getId()));
                            handlerClass.Store_New_Notification_InDatabase(newPlaylist.get(j), true, null, ids.get(i));
                            count++;
                        }
                    }
                    // Set whenever the count grew for any category, even if every fresh id turned
                    // out to match a stored one.
                    newData = true;
                }
            } else {
                newPlaylist.clear();
            }
        }


        // if there is new playlist then send notification
        if (newData) {
            // The notification is built from the first stored notification entry, with count
            // giving the number of new playlists found across all categories in this pass.
            List<YoutubeNotificationModel> notificationList = new ArrayList<>(handlerClass.Load_Notifications_FromDatabase());
            if (notificationList.size() > 0) {
                Notifications notifications = new Notifications(notificationList.get(0), context, count);
                try {
                    notifications.initMediaSession();
                    // newPlaylist reflects only the last category id processed: it is cleared when
                    // that id had no match, in which case the media session is started but the
                    // notification is not loaded.
                    if (newPlaylist.size() > 0) {
                        notifications.LoadNotification();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * id must be a decimal integer string, because the callback parses it with Integer.parseInt to
     * key the database rows.
     */
    public void GetYoutubePlayList(String id) {
        videosModelList.clear();
        if (Util.isNetworkAvailable(context)) {
            YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
            Call<YoutubeCommonModel> call1 = service.getPlaylistVideos(id);
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    Log.i("GetYoutubePlaylist", "YoutubePlaylist: " + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        if (model.get_return()) {
                            // An empty playlist is reported as "playlist_not_found" and nothing is
                            // stored for it.
                            videosModelList = model.getPlaylist_videos();
                            Log.e("GetYoutubePlaylist", "API Success ");
                            if (videosModelList.size() > 0) {
                                if (fromService) {
                                    // In service mode, only the videos not already stored are
                                    // added, through the new-video check; otherwise the whole
                                    // playlist is stored.
                                    CheckForNewVideosInPlaylists(videosModelList, Integer.parseInt(id));
                                } else {
                                    handlerClass.Store_Playlists_InDatabase(videosModelList, Integer.parseInt(id));
                                }
                                if (mListener != null) {
                                    // Sets the static list before notifying, so the playlist
                                    // screen can read it inside its callback; without a listener
                                    // this copy is skipped.
                                    YoutubePlaylistActivity.youtubePlaylist = new ArrayList<>(videosModelList);
                                    mListener.onYoutubeRequestCompleted("fetchplaylist", true, "");
                                }

                            } else {
                                if (mListener != null)
                                    mListener.onYoutubeRequestCompleted("fetchplaylist", false, "playlist_not_found");
                            }

                        } else {
                            Log.e("YoutubePlaylist: ", "API Error ");
                            if (mListener != null)
                                mListener.onYoutubeRequestCompleted("fetchplaylist", false, "retry");
                        }

                    } else {
                        Log.i("YoutubePlaylist: ", " API.failed");
                        if (mListener != null)
                            mListener.onYoutubeRequestCompleted("fetchplaylist", false, "retry");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubePlaylist: ", "Unable to submit API.");
                    if (mListener != null)
                        mListener.onYoutubeRequestCompleted("fetchplaylist", false, "retry");
                }
            });
        } else {
            if (mListener != null)
                mListener.onYoutubeRequestCompleted("fetchplaylist", false, "network");
        }
    }

    /**
     * Starts one asynchronous playlist request per subscribed id without waiting, so responses and
     * database writes can arrive in any order. An empty id list sends nothing.
     */
    public void FetchDataOfAllSubscribedPlaylists() {
        List<Integer> list = Util.Get_Playlist_ID_For_Notifications(context);
        for (int i = 0; i < list.size(); ++i) {
            GetYoutubePlayList((Integer.toString(list.get(i))));
        }

    }

    // check for new videos in playlists
    public void CheckForNewVideosInPlaylists(List<YoutubeVideosModel> videos, Integer playlist_id) {
        List<YoutubeVideosModel> storedVideos = new ArrayList<>(handlerClass.Load_Playlist_Videos_FromDatabase(playlist_id));
        boolean newData = false;
        int count = 0;

        // if we have new videos in this playlist
        if (storedVideos.size() > 0 && storedVideos.size() < videos.size()) {
            for (int i = 0; i < videos.size(); i++) {
                boolean found = false;
                for (int j = 0; j < storedVideos.size(); j++) {
                    if (videos.get(i).getVideoId().equals(storedVideos.get(j).getVideoId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    count++;
                    handlerClass.Store_New_Notification_InDatabase(null, false, videos.get(i), playlist_id);
                    handlerClass.Store_Playlist_Item_InDatabase(videos.get(i), playlist_id);
                }
                // Set on every pass of the loop, so newData is true whenever the size check passed
                // and videos is non-empty.
                newData = true;
            }
        }

        if (newData) {
            List<YoutubeNotificationModel> notificationList = new ArrayList<>(handlerClass.Load_Notifications_FromDatabase());
            if (notificationList.size() > 0) {
                Notifications notifications = new Notifications(notificationList.get(0), context, count);
                try {
                    notifications.initMediaSession();
                    // Depends on playlistList, which only the subscription update methods fill,
                    // not on the videos found here; with that list empty the session is started
                    // but no notification is loaded.
                    if (playlistList.size() > 0) {
                        notifications.LoadNotification();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a JSON body of the form {"token": ..., "analytics": [{"id": ..., "count": ...}]} from
     * the saved preference counts and posts it. No network check is made, no listener is notified,
     * and nothing is sent when there are no saved preferences.
     */
    public void SendYoutubePrefrences() {
        String token = Util.getPreferenceString(context, "auth_token", "");
        final YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
        Call<YoutubeCommonModel> call1 = null;

        List<YoutubePrefrencesModel> list = Util.GetYoutubePrefrences(context);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); ++i) {
            JSONObject object = new JSONObject();
            try {
                object.put("id", list.get(i).getId());
                object.put("count", list.get(i).getCount());
                // A JSONException on one item skips only that item; the rest are still sent.
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject main = new JSONObject();
        try {
            main.put("token", token);
            main.put("analytics", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is assembled even for an empty list, but it is only sent when at least one
        // preference exists.
        if (list.size() > 0) {
            RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), main.toString());
            RequestBody reqfile = RequestBody.create(MediaType.parse("text/plain"), token);
            call1 = service.setYoutubePrefrences(json);
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    Log.i("YoutubePrefrences", " API." + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        if (model.get_return()) {
                            Log.e("YoutubePrefrences", "API Success ");
                        } else {
                            Log.e("YoutubePrefrences", "API Error ");
                        }

                    } else {
                        Log.e("YoutubePrefrences", " API.failed");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubePrefrences", "Unable to submit API.");
                }
            });
        }
    }

    /**
     * First step of the sync chain: on success it saves the category ids chosen for notifications
     * and then requests the subscribed playlists. Failures only log, so the later steps never run.
     */
    public void GetCategoriesPrefrences() {
        String token = Util.getPreferenceString(context, "auth_token", "");
        if (Util.isNetworkAvailable(context)) {
            YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
            Call<YoutubeCommonModel> call1 = service.getYoutubePrefrences(token);
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    Log.i("YoutubeGetPrefrences", " API." + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        if (model.get_return()) {
                            // Saved before the next request so that CheckForNewYoutubeData,
                            // reached later through YoutubeHomeList, reads the ids from this
                            // response.
                            Util.Save_Category_ID_For_Notifications(context, model.getPreferences());
                            GetSubscribePlaylist();
                        } else {
                            Log.e("YoutubeGetPrefrences", "API Error ");
                        }

                    } else {
                        Log.e("YoutubeGetPrefrences", " API.failed");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubeGetPrefrences", "Unable to submit API.");
                }
            });
        } else {
            Log.e("YoutubeGetPrefrences", "Network Issue");
        }
    }

    /**
     * Second step of the sync chain; it saves the subscribed playlist ids and then starts both the
     * home refresh and the per-playlist refresh.
     */
    public void GetSubscribePlaylist() {
        String token = Util.getPreferenceString(context, "auth_token", "");
        if (Util.isNetworkAvailable(context)) {
            YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
            Call<YoutubeCommonModel> call1 = service.getSubscriptions(token);
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    Log.i("YoutubeGetPrefrences", " API." + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        if (model.get_return()) {
                            // Must come before FetchDataOfAllSubscribedPlaylists, which reads
                            // these saved ids to decide which playlists to request.
                            Util.Save_PlayList_ID_For_Notifications(context, model.getSubscribed_playlists());
                            YoutubeHomeList();
                            FetchDataOfAllSubscribedPlaylists();
                        } else {
                            Log.e("YoutubeGetPrefrences", "API Error ");
                        }

                    } else {
                        Log.e("YoutubeGetPrefrences", " API.failed");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubeGetPrefrences", "Unable to submit API.");
                }
            });
        } else {
            Log.e("YoutubeGetPrefrences", "Network Issue");
        }
    }

    /**
     * Fetches the trending videos, replaces the stored trending set and reports under "trending".
     */
    public void YoutubeTrendingVideos() {
        videosModelList.clear();
        if (Util.isNetworkAvailable(context)) {
            YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
            Call<YoutubeCommonModel> call1 = service.getTrending();
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    Log.i("YoutubeTrending", " API." + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        if (model.get_return()) {
                            // Trending videos arrive in the same playlist_videos field that
                            // playlist responses use.
                            videosModelList = model.getPlaylist_videos();
                            handlerClass.Store_Trending_InDatabase(videosModelList);
                            Log.e("YoutubeTrending", "API Success ");
                            if (mListener != null)
                                mListener.onYoutubeRequestCompleted("trending", true, "");
                        } else {
                            Log.e("YoutubeTrending", "API Error ");
                            if (mListener != null)
                                mListener.onYoutubeRequestCompleted("trending", false, "retry");
                        }

                    } else {
                        Log.e("YoutubeTrending", " API.failed");
                        if (mListener != null)
                            mListener.onYoutubeRequestCompleted("trending", false, "retry");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubeTrending", "Unable to submit API.");
                    if (mListener != null)
                        mListener.onYoutubeRequestCompleted("trending", false, "retry");
                }
            });
        } else {
            if (mListener != null)
                mListener.onYoutubeRequestCompleted("trending", false, "network");
        }
    }

    // Subscribing Playlist
    public void YoutubeSubscribePlaylist(String id) {
        String token = Util.getPreferenceString(context, "auth_token", "");
        if (Util.isNetworkAvailable(context)) {
            YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
            Call<YoutubeCommonModel> call1 = service.Subscribe(token, id);
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    Log.i("YoutubeSubscribe", " API." + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        if (model.get_return()) {
                            if (model.getData().equalsIgnoreCase("Successfully Subscribed")) {
                                Log.e("YoutubeSubscribe", "API Success ");
                                // Updates the stored flag and then rebuilds the subscribed-id
                                // preference, so the notification checks see the change on the
                                // next sync.
                                UpdatePlaylistSubscribeInDatabase(Integer.parseInt(id), true);
                                if (mListener != null)
                                    mListener.onYoutubeRequestCompleted("subscribe", true, "");
                            }
                        } else {
                            Log.e("YoutubeSubscribe", "API Error ");
                            if (mListener != null)
                                mListener.onYoutubeRequestCompleted("subscribe", false, "retry");
                        }

                    } else {
                        Log.e("YoutubeSubscribe", " API.failed");
                        if (mListener != null)
                            mListener.onYoutubeRequestCompleted("subscribe", false, "retry");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubeSubscribe", "Unable to submit API.");
                    if (mListener != null)
                        mListener.onYoutubeRequestCompleted("subscribe", false, "retry");
                }
            });
        } else {
            if (mListener != null)
                mListener.onYoutubeRequestCompleted("subscribe", false, "network");
        }
    }

    // UnSubscribing Playlist
    public void YoutubeUnsubscribePlaylist(String id) {
        String token = Util.getPreferenceString(context, "auth_token", "");
        if (Util.isNetworkAvailable(context)) {
            YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
            Call<YoutubeCommonModel> call1 = service.Unsubscribe(token, id);
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    Log.i("YoutubeUnsubscribe", " API." + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        if (model.get_return()) {
                            if (model.getData().equalsIgnoreCase("Successfully Unsubscribed")) {
                                Log.e("YoutubeUnsubscribe", "API Success ");
                                UpdatePlaylistSubscribeInDatabase(Integer.parseInt(id), false);
                                if (mListener != null)
                                    mListener.onYoutubeRequestCompleted("unsubscribe", true, "");
                            }

                        } else if (model.getData() != null) {
                            if (model.getData().equalsIgnoreCase("Not Subscribed")) {
                                Log.e("YoutubeUnsubscribe", "Not Subscribed ");
                                if (mListener != null)
                                    mListener.onYoutubeRequestCompleted("unsubscribe", false, "not_subscribed");
                            }
                        } else {
                            Log.e("YoutubeUnsubscribe", "API Error ");
                            if (mListener != null)
                                mListener.onYoutubeRequestCompleted("unsubscribe", false, "retry");
                        }

                    } else {
                        Log.e("YoutubeUnsubscribe", " API.failed");
                        if (mListener != null)
                            mListener.onYoutubeRequestCompleted("unsubscribe", false, "retry");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubeUnsubscribe", "Unable to submit API.");
                    if (mListener != null)
                        mListener.onYoutubeRequestCompleted("unsubscribe", false, "retry");
                }
            });
        } else {
            if (mListener != null)
                mListener.onYoutubeRequestCompleted("unsubscribe", false, "network");
        }
    }

    // Get Subscribed Playlist
    public void YoutubeGetPlaylistSubscriptions() {
        String token = Util.getPreferenceString(context, "auth_token", "");
        if (Util.isNetworkAvailable(context)) {
            YoutubeRequestsUrl.APIService service = YoutubeApiRequestsMethods.RetrofitClient();
            Call<YoutubeCommonModel> call1 = service.getSubscriptions(token);
            call1.enqueue(new Callback<YoutubeCommonModel>() {
                @Override
                public void onResponse(Call<YoutubeCommonModel> call, Response<YoutubeCommonModel> response) {
                    Log.i("YoutubeGetSubscriptions", " API." + response.errorBody());
                    if (response.isSuccessful()) {
                        YoutubeCommonModel model = response.body();
                        if (model.get_return()) {
                            UpdatePlaylistSubscribeInDatabase(model.getSubscribed_playlists());
                        } else {
                            Log.e("YoutubeGetSubscriptions", "API Error ");
                        }

                    } else {
                        Log.e("YoutubeGetSubscriptions", " API.failed");
                    }
                }

                @Override
                public void onFailure(Call<YoutubeCommonModel> call, Throwable t) {
                    Log.e("YoutubeGetSubscriptions", "Unable to submit API.");
                }
            });
        } else {
            Log.e("YoutubeGetSubscriptions", "Network Issue");
        }
    }

    /**
     * Only ever sets flags to true: a stored playlist missing from the server list keeps whatever
     * flag it had. The whole playlist table is then rewritten, and the subscribed-id preference is
     * rebuilt from it.
     */
    public void UpdatePlaylistSubscribeInDatabase(List<Integer> list) {
        playlistList = new ArrayList<>(handlerClass.Load_Playlist_FromDatabase());
        Log.e("PlaylistSubscribe", Integer.toString(playlistList.size()));
        for (int i = 0; i < playlistList.size(); ++i) {
            // list.contains relies on Integer.equals, so the ids are compared by value.
            if (list.contains(playlistList.get(i).getId())) {
                Log.e("PlaylistSubscribe", Integer.toString(playlistList.get(i).getId()));
                playlistList.get(i).setSubscribed(true);
            }
        }
        handlerClass.Store_Playlists_InDatabase(playlistList);
        UpdatePlaylist_ID_In_Prefrences();
    }

    /**
     * Changes only the first playlist whose id equals the given one; Objects.equals also tolerates
     * a null stored id. If no playlist matches, the table is rewritten unchanged before the
     * preferences are refreshed.
     */
    public void UpdatePlaylistSubscribeInDatabase(Integer id, boolean status) {
        playlistList = new ArrayList<>(handlerClass.Load_Playlist_FromDatabase());
        Log.e("PlaylistSubscribe", Integer.toString(playlistList.size()));
        for (int i = 0; i < playlistList.size(); ++i) {
            if (Objects.equals(playlistList.get(i).getId(), id)) {
                playlistList.get(i).setSubscribed(status);
                break;
            }
        }
        handlerClass.Store_Playlists_InDatabase(playlistList);
        UpdatePlaylist_ID_In_Prefrences();
    }

    /**
     * Derives the subscribed-id preference from the database flags, so it must run after any write
     * to those flags. Example: stored playlists 3, 4 and 7 with only 4 and 7 flagged save the list
     * [4, 7].
     */
    public void UpdatePlaylist_ID_In_Prefrences() {
        // Clears the list object held in categoriesModelList, which after a home response is the
        // server's own list. The copy in MainActivity.youtubeHomeList is not affected.
        categoriesModelList.clear();
        playlistList = new ArrayList<>(handlerClass.Load_Playlist_FromDatabase());
        List<Integer> findSubscribed = new ArrayList<>();
        for (int i = 0; i < playlistList.size(); ++i) {
            if (playlistList.get(i).isSubscribed()) {
                findSubscribed.add(playlistList.get(i).getId());
            }
        }

        Util.Save_PlayList_ID_For_Notifications(context, findSubscribed);
    }

    /**
     * Implemented by the context when listening is enabled. requestType is one of
     * "home_categories", "trending", "fetchplaylist", "subscribe" or "unsubscribe". message is
     * empty on success, and otherwise "retry", "network", "playlist_not_found" or
     * "not_subscribed".
     */
    public interface onYoutubeRequestCompletedListener {
        void onYoutubeRequestCompleted(String requestType, boolean status, String message);
    }

}
