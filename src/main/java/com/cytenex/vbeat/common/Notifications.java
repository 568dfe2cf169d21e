/*
 * Posts one system notification announcing newly added playlists or videos, with the item's
 * thumbnail as its large icon and big picture. The constructor takes the model, the number of new
 * items and a context, and opens a database handler used to look up names. LoadNotification starts
 * a background task that downloads the thumbnail; when it finishes, CreateYoutubeNotifications
 * builds the notification on the main thread. On API 26+ the notification uses YOUTUBE_CHANNEL_ID,
 * so that channel must already exist, which initMediaSession or createChannel set up.
 */
package com.cytenex.vbeat.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.session.MediaSessionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.youtube.NotificationActivity;
import com.cytenex.vbeat.model.youtube_home.YoutubeNotificationModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Notifications {

    /**
     * Every post uses this same ID, so a newer notification replaces the one already shown rather
     * than stacking beside it.
     */
    public static final int YOUTUBE_NOTIFICATION_ID=110;
    private MediaSessionCompat mediaSession;
    private static final String YOUTUBE_CHANNEL_ID="youtube_media_playback_channel";
    /**
     * Only used as the "already initialised" guard in initMediaSession; it is assigned only on API
     * 21+.
     */
    private MediaSessionManager mediaSessionManager;
    private MediaControllerCompat.TransportControls transportControls;
    Context context;
    Youtube_DB_Data_Handler dbHandler;
    sendNotification sendnotification ;
    /**
     * Number of new items this notification covers; above 1 it switches the text to a summary
     * count.
     */
    Integer totalCount=0;
    YoutubeNotificationModel playlistModel;

    public Notifications(YoutubeNotificationModel playModel, Context applicationContext, Integer value)
    {
        context=applicationContext;
        totalCount=value;
        playlistModel=playModel;
        dbHandler=new Youtube_DB_Data_Handler(applicationContext);
    }

    /**
     * Returns at once; the notification appears only after the thumbnail download finishes on the
     * background thread.
     */
    public void LoadNotification()
    {
        sendnotification=new sendNotification();
        sendnotification.execute();
    }

    /**
     * Creates the notification channel on API 26+ and then an active media session that handles
     * transport controls.
     */
    public void initMediaSession() throws RemoteException {
        // Only stops a second call once mediaSessionManager is set, which happens on API 21+
        // alone; on older devices each call builds a new session.
        if (mediaSessionManager != null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        }

        mediaSession = new MediaSessionCompat(context, "YoutubeNotification");
        transportControls = mediaSession.getController().getTransportControls();
        // The session is made active before its flags are set; the controls fetched above come
        // from this session's own controller.
        mediaSession.setActive(true);

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    }


    /**
     * Low importance makes the channel's notifications appear without sound. Registering a channel
     * whose ID already exists does not add a second one.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel()  {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(YOUTUBE_CHANNEL_ID, "Media playback", importance);
            notificationChannel.setDescription("Media playback controls");
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
    }


    /**
     * Downloads the thumbnail off the main thread, then builds the notification in onPostExecute,
     * which runs on the main thread.
     */
    public class sendNotification extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            try {
                // A malformed URL or any I/O failure is logged and falls through to return null,
                // so the notification is still built, just without an image.
                URL url = new URL(playlistModel.getThumbnail());
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream gives null when the bytes are not a decodable image, which has the
                // same effect as a failed download.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                return myBitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both the success and failure paths, so the connection is released even
                // after the early return.
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Any exception while building or posting is only logged, so no notification is shown
            // in that case.
            try {
                CreateYoutubeNotifications(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds and posts the notification. Tapping it opens NotificationActivity on top of its
     * declared parent stack, so Back leads to the parent screen rather than out of the app.
     */
    public void CreateYoutubeNotifications(Bitmap largeIcon) {

            Intent intent=new Intent(context, NotificationActivity.class);
            TaskStackBuilder stackBuilder=TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(intent);
            // Request code 11 with FLAG_UPDATE_CURRENT reuses any existing pending intent with
            // that code and replaces its extras.
            PendingIntent pendingIntent=stackBuilder.getPendingIntent(11,PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            // largeIcon may be null when the thumbnail download failed.
            bigPictureStyle.bigPicture(largeIcon).build();

            NotificationCompat.Builder builder=new NotificationCompat.Builder(context,YOUTUBE_CHANNEL_ID);
            // From API 21 through API 26 inclusive the transparent icon is tinted with the
            // gradient colour; every other level uses the full app icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                builder.setSmallIcon(R.drawable.icon_transparent);
                builder.setColor(context.getResources().getColor(R.color.gradient1));
            } else {
                builder.setSmallIcon(R.drawable.app_icon);
            }

            Log.e("Total Notification: ",Integer.toString(totalCount));

        // Example: totalCount 4 gives "3 More playlist\videos added. Tap to see." The doubled
        // backslash in the literal prints as one backslash.
        if(totalCount>1)
            builder.setContentText(Integer.toString(totalCount-1)+" More playlist\\videos added. Tap to see.");
        else
        {
            Log.e("Notification Type: ",Boolean.toString(playlistModel.isNewPlaylist()));
            // A new playlist names the category it was added to; otherwise the model's id is
            // looked up as a playlist and the text names that playlist.
            if(playlistModel.isNewPlaylist())
            {
               String playName= dbHandler.Get_Category_Name_From_ID(playlistModel.getCategoryID());
                Log.e("NotificationPlayName: ",playName);
               // An empty name leaves the content text unset, so only the title and image show.
               if(!playName.isEmpty())
               {
                   builder.setContentText("Playlist Added in "+playName+" .Tap to Watch");
               }
            }
            else
            {
                String playName= dbHandler.Get_Playlist_Name_From_ID(playlistModel.getId());
                Log.e("NotificationPlayName: ",playName);
                if(!playName.isEmpty())
                {
                    builder.setContentText("New Video Added in "+playName+" .Tap to Watch");
                }
            }
        }

            builder.setContentTitle(playlistModel.getTitle())
                    .setLargeIcon(largeIcon)
                    .setStyle(bigPictureStyle)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posted under the fixed ID, so it replaces the previous notification of this kind.
            notificationManager.notify(YOUTUBE_NOTIFICATION_ID, builder.build());

    }


}
