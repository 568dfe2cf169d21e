package com.cytenex.vbeat.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.model.AudioDataModel;

import java.io.IOException;

/**
 * Plays MainActivity.audioplayerlist. It is started and bound through Util.BoundAudioService and
 * driven by the local broadcasts of Util (ServiceHandler.Broadcast_PLAY_NEW_AUDIO, told apart by
 * "flag"). Each song that starts goes to the recently played list and stops the video player; the
 * queue and the position are saved so that the next start brings them back.
 */
public class AudioService extends Service implements MediaPlayer.OnCompletionListener {
    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private int index = 0;
    /**
     * "none", "repeatone" or "repeatall", the values the Util repeat broadcasts send.
     */
    private String onRepeat = "none";
    /**
     * The queue ran out and nothing plays until a song is chosen again.
     */
    private boolean completed = false;
    /**
     * A song ended and AudioPlayer has not yet answered with "nextsongplayed".
     */
    private boolean isAudioCompleted = false;

    public class LocalBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter(ServiceHandler.Broadcast_PLAY_NEW_AUDIO));
    }

    /**
     * "fromstart" sets the song at "index" up paused at "seekto" ms, as a restored queue;
     * otherwise the song at "index" plays.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int start = intent.getIntExtra("index", 0);
            if (intent.getBooleanExtra("fromstart", false)) {
                if (setUpAudio(start))
                    mediaPlayer.seekTo(intent.getIntExtra("seekto", 0));
            } else {
                playAudio(start);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        saveQueue();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String flag = intent.getStringExtra("flag");
            if (flag == null)
                return;
            switch (flag) {
                case "songchange":
                    playAudio(intent.getIntExtra("index", index));
                    break;
                case "nextsong":
                case "prevsong":
                    // The player screen moves its cards to the service's song on this answer.
                    playAudio(intent.getIntExtra("index", index));
                    sendCompleted(flag);
                    break;
                case "setup_song_and_pause":
                    // The song playing was taken out of the queue: the one now at its place is
                    // set up paused, and the player screen is told to redraw its cards.
                    if (!setUpAudio(intent.getIntExtra("index", index)) && mediaPlayer != null) {
                        mediaPlayer.reset();
                        completed = true;
                    }
                    sendCompleted("songremoved");
                    break;
                case "loop":
                    onRepeat = intent.getStringExtra("repeat");
                    break;
                case "pause":
                    if (isPlaying())
                        mediaPlayer.pause();
                    saveQueue();
                    break;
                case "resume":
                    if (mediaPlayer != null && !completed) {
                        mediaPlayer.start();
                        Util.Broadcast_VideoStop(AudioService.this);
                    }
                    break;
                case "nextsongplayed":
                    isAudioCompleted = false;
                    break;
                case "seekto":
                    // AudioPlayer's seek bar counts seconds.
                    if (mediaPlayer != null && !completed) {
                        mediaPlayer.seekTo(intent.getIntExtra("position", 0) * 1000);
                        saveQueue();
                    }
                    break;
            }
        }
    };

    /**
     * Prepares the song at position i of the queue without starting it. False when the queue is
     * empty or the file can't be opened.
     */
    private boolean setUpAudio(int i) {
        if (MainActivity.audioplayerlist.isEmpty())
            return false;
        index = Math.max(0, Math.min(i, MainActivity.audioplayerlist.size() - 1));
        completed = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(MainActivity.audioplayerlist.get(index).getPath());
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e("AudioService", "Cannot play " + MainActivity.audioplayerlist.get(index).getPath(), e);
            completed = true;
            return false;
        }
        return true;
    }

    private void playAudio(int i) {
        if (!setUpAudio(i))
            return;
        mediaPlayer.start();
        Util.Broadcast_VideoStop(this);
        AudioDataModel audio = MainActivity.audioplayerlist.get(index);
        Util.RecenltyPlayedAudios(audio.getPath(), getApplicationContext(), audio);
        saveQueue();
    }

    private void saveQueue() {
        new DbHandler(getApplicationContext()).Store_Lastplayed_Audios_InDatabase(MainActivity.audioplayerlist, index, SeekBarPosition());
    }

    private void sendCompleted(String flag) {
        isAudioCompleted = true;
        Intent intent = new Intent(AudioPlayer.Broadcast_AudioCompleted);
        intent.putExtra("flag", flag);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Moves on as the repeat mode says: the same song, the next one, or from the first after the
     * last with "repeatall". Without repeat the queue stops after its last song.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        int size = MainActivity.audioplayerlist.size();
        if (onRepeat.equals("repeatone")) {
            playAudio(index);
        } else if (index + 1 < size) {
            playAudio(index + 1);
        } else if (onRepeat.equals("repeatall") && size > 0) {
            playAudio(0);
        } else {
            completed = true;
        }
        sendCompleted("completed");
    }

    public int getIndexofaudio() {
        return index;
    }

    public void setIndexofaudio(int index) {
        this.index = index;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * The position in the song, in ms.
     */
    public int SeekBarPosition() {
        return mediaPlayer != null && !completed ? mediaPlayer.getCurrentPosition() : 0;
    }

    public String getOnRepeat() {
        return onRepeat;
    }

    public boolean getIsAudioCompleted() {
        return isAudioCompleted;
    }
}
