/*
 * Builds a home screen of horizontal rows: a banner, YouTube genres, continue-watching videos,
 * library audio and video, and recently played audio and video. Row data comes from static lists
 * on MainActivity and YoutubePlaylistActivity, from DbHandler (called with 10 for each library
 * row) and from Youtube_DB_Data_Handler. onCreateView reads the databases, finds the views, builds
 * the adaptors, wires the clicks and registers three local broadcast receivers. onDestroyView
 * unregisters those receivers. onResume re-reads the databases and recomputes which cards are
 * visible each time the page is resumed and visible. Tapping a library or recent item checks that
 * the file still exists before a player starts; if it is gone, the item is removed from the
 * database and from its row.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.HomeAudioAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.HomeContinueWatchingAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.HomeVideoAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.HomeYoutubeGenreAdaptor;
import com.cytenex.vbeat.api.youtube.RequestsFunctions;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.splashscreen.SplashScreen;
import com.cytenex.vbeat.gui.video.videoplayer;
import com.cytenex.vbeat.gui.youtube.player.YoutubePlayerActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting activity must implement OnNewMainFragmentInteractionListener, or onAttach throws.
 * The fragment reads and writes static lists on MainActivity, so other screens see the changes it
 * makes to them.
 */
public class NewMainFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach. onClick calls it without a null check, so it relies
     * on see-all taps arriving only while the fragment is attached.
     */
    private OnNewMainFragmentInteractionListener mListener;

    /**
     * Six horizontal rows. Each RecyclerView is given its own LayoutManager, because a
     * LayoutManager cannot be attached to two RecyclerViews at once.
     */
    RecyclerView recent_audio, recent_video, video, audio, youtube_genre, continue_watching;
    RecyclerView.LayoutManager recent_audio_layoutManager, recent_video_layoutManager, video_layoutManager,
            audio_layoutManager, youtube_genre_layoutManager, continue_watching_layoutManager;
    /**
     * recent_audio_adaptor is built on MainActivity.recentlyPlayedAudioList and audioAdaptor on
     * MainActivity.audioDataModelList. LoadMusicVideoLists later hands homeMusicList to
     * audioAdaptor through updateList.
     */
    HomeAudioAdaptor recent_audio_adaptor, audioAdaptor;
    HomeVideoAdaptor recent_video_adaptor, videoAdaptor;
    HomeYoutubeGenreAdaptor youtube_adaptor;
    HomeContinueWatchingAdaptor continueWatchingAdaptor;
    DbHandler dbHandler;
    ImageView home_banner;
    Youtube_DB_Data_Handler youtubeDbDataHandler;
    RequestsFunctions youtubeRequestCalls;

    /**
     * onResume shows either the content card or the matching "no" card for audio and video, and
     * paints every card for the current theme.
     */
    CardView videos_card, audios_card, noaudios_card, novideos_card, youtube_card, recent_audios_card
            , recent_videos_card, continue_watching_card;

    RelativeLayout recent_audios_rel, recent_video_rel;
    TextView seeall_audio, seeall_video, seeall_recent_audio, seeall_recent_video;
    /**
     * These lists are rebuilt as new ArrayLists on each load. The item click handlers index into
     * them, so they must stay in step with what audioAdaptor and videoAdaptor display.
     */
    List<AudioDataModel> homeMusicList = new ArrayList<>();
    List<VideoDataModel> homeVideoList = new ArrayList<>();
    TextView tv_youtube_nointernet;
    /**
     * The field is replaced in onResume. The continue-watching click handler reads the field at
     * tap time, so it always sees the latest list.
     */
    List<YoutubeVideosModel> continueWatchingList = new ArrayList<>();

    public NewMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_main, container, false);

        youtubeDbDataHandler = new Youtube_DB_Data_Handler(getActivity());
        // This list is read before Init_UI because SetupRecyclerViews builds
        // continueWatchingAdaptor from it.
        continueWatchingList = youtubeDbDataHandler.Get_Continue_Watching_Videos();

        dbHandler = new DbHandler(getActivity());
        // Both lists are copied into new ArrayLists, so they are independent of the lists
        // DbHandler returns.
        homeMusicList = new ArrayList<>(dbHandler.getAllMusic(10));
        homeVideoList = new ArrayList<>(dbHandler.getAllVideos(10));

        // Init_UI has to run before the banner and visibility code below, because that code uses
        // the views it looks up.
        Init_UI(view);

        // The retry listener and the receivers registered inside Init_UI read this field only when
        // they fire, so creating it after Init_UI still works.
        youtubeRequestCalls = new RequestsFunctions(getActivity(), true);

        // An empty BANNER_STRING hides the banner. Any other value is handed to Glide as the image
        // source.
        if (MainActivity.BANNER_STRING.equals("")){
            home_banner.setVisibility(View.GONE);
        }
        else {
            home_banner.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(MainActivity.BANNER_STRING).into(home_banner);
        }

        // These are first-pass visibilities from the shared lists; onResume recomputes all of
        // them.
        if (MainActivity.youtubeHomeList.size() == 0){tv_youtube_nointernet.setVisibility(View.VISIBLE);}
        if (MainActivity.recentlyPlayedAudioList.size() == 0){recent_audios_card.setVisibility(View.GONE);}
        if (MainActivity.recentlyPlayedVideoList.size() == 0){recent_videos_card.setVisibility(View.GONE);}

        // This is the third receiver. The other two were registered inside SetupRecyclerViews, and
        // onDestroyView unregisters all three.
        register_SyncCompleted();
        return view;
    }

    /**
     * Needs the freshly inflated view. It ends by calling SetupRecyclerViews, which in turn wires
     * the clicks, so one call prepares the whole layout.
     */
    private void Init_UI(View view) {

        home_banner = view.findViewById(R.id.home_top_banner);
        audios_card = view.findViewById(R.id.home_activity_card_audio);
        videos_card = view.findViewById(R.id.home_activity_card_video);
        noaudios_card = view.findViewById(R.id.home_activity_card_noaudio);
        novideos_card = view.findViewById(R.id.home_activity_card_novideo);
        youtube_card = view.findViewById(R.id.home_activity_card_youtube);
        recent_audios_card = view.findViewById(R.id.home_activity_card_recent_audio);
        recent_videos_card = view.findViewById(R.id.home_activity_card_recent_video);

        recent_audio = view.findViewById(R.id.recent_audio_recycler);
        recent_video = view.findViewById(R.id.recent_video_recycler);
        video = view.findViewById(R.id.video_recycler);
        audio = view.findViewById(R.id.audio_recycler);
        youtube_genre = view.findViewById(R.id.home_youtube_genre);

        recent_audios_rel = view.findViewById(R.id.home_activity_rel1);
        recent_video_rel = view.findViewById(R.id.home_activity_rel2);
        seeall_audio = view.findViewById(R.id.audio_seeall_txt);
        seeall_video = view.findViewById(R.id.video_seeall_txt);
        seeall_recent_audio = view.findViewById(R.id.recently_played_audio_seeall_txt);
        seeall_recent_video = view.findViewById(R.id.recently_played_video_seeall_txt);

        tv_youtube_nointernet = view.findViewById(R.id.youtube_genre_no_internet_tv);

        continue_watching = view.findViewById(R.id.home_youtube_continue_watching);
        continue_watching_card = view.findViewById(R.id.home_activity_card_continue_watching);

        SetupRecyclerViews();
    }

    private void SetupRecyclerViews() {

        // Every manager is horizontal and not reversed, so the first item sits at the left edge.
        recent_audio_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recent_video_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        video_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        audio_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        youtube_genre_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        continue_watching_layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        recent_audio.setLayoutManager(recent_audio_layoutManager);
        recent_video.setLayoutManager(recent_video_layoutManager);
        video.setLayoutManager(video_layoutManager);
        audio.setLayoutManager(audio_layoutManager);
        youtube_genre.setLayoutManager(youtube_genre_layoutManager);
        continue_watching.setLayoutManager(continue_watching_layoutManager);

        // Recent, library and YouTube rows share MainActivity's lists; only the continue-watching
        // row uses this fragment's list. A later notifyDataSetChanged redraws from whatever those
        // lists hold at that time.
        recent_audio_adaptor = new HomeAudioAdaptor(getActivity(), MainActivity.recentlyPlayedAudioList);
        recent_video_adaptor = new HomeVideoAdaptor(getActivity(), MainActivity.recentlyPlayedVideoList);
        audioAdaptor = new HomeAudioAdaptor(getActivity(), MainActivity.audioDataModelList);
        videoAdaptor = new HomeVideoAdaptor(getActivity(), MainActivity.videoDataModelList);
        youtube_adaptor = new HomeYoutubeGenreAdaptor(getActivity(), MainActivity.youtubeHomeList);
        continueWatchingAdaptor = new HomeContinueWatchingAdaptor(getActivity(), continueWatchingList);

        recent_audio.setAdapter(recent_audio_adaptor);
        recent_video.setAdapter(recent_video_adaptor);
        audio.setAdapter(audioAdaptor);
        video.setAdapter(videoAdaptor);
        youtube_genre.setAdapter(youtube_adaptor);
        continue_watching.setAdapter(continueWatchingAdaptor);

        // The YouTube and OneSignal receivers are registered here, which is before
        // register_SyncCompleted runs in onCreateView.
        register_YoutubeCategoriesLoad();
        register_OneSignalLoadBroadcast();

        // Must come after the adaptors are created, because Click_Events sets listeners on every
        // one of them.
        Click_Events();
    }

    /**
     * See-all taps go to this fragment's onClick. Each adaptor gets its own item listener, and
     * only onClick does work in these listeners.
     */
    private void Click_Events() {
        seeall_audio.setOnClickListener(this);
        seeall_video.setOnClickListener(this);

        tv_youtube_nointernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again for the YouTube home list. The outcome comes back through
                // YoutubeCategoriesLoadBroadcast, which hides or relabels this text.
                youtubeRequestCalls.YoutubeHomeList();
            }
        });

        audioAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The position indexes homeMusicList, so the same list is used
                // here for the file check and below for the player queue.
                if (Util.isFileAvailable(homeMusicList.get(position).getPath())) {
                    Intent intent = new Intent(getActivity(), AudioPlayer.class);
                    intent.putExtra("index", position);
                    // The player queue is a copy, so a later reload of homeMusicList leaves the
                    // queue unchanged. For example, tapping the third card passes index 2 with a
                    // queue whose element 2 is the tapped song.
                    MainActivity.audioplayerlist = new ArrayList<>(homeMusicList);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Song not available/or it is deleted", Toast.LENGTH_SHORT).show();
                    // Deletes the database record for the missing file, then LoadMusicVideoLists
                    // rebuilds the row so the missing song no longer shows and positions match the
                    // new list.
                    dbHandler.RemoveDeletedMusicFiles(homeMusicList.get(position));
                    LoadMusicVideoLists();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onMenuClick(int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }
        });

        videoAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Same check-then-play flow as the audio row. The current song is paused before
                // the video player is started.
                if (Util.isFileAvailable(homeVideoList.get(position).getPath())) {
                    // Pause the music
                    Util.Broadcast_PauseSong(getActivity());
                    Intent intent = new Intent(getActivity(), videoplayer.class);
                    intent.putExtra("index", position);
                    // This copy is made after the existence check passes, so the index passed with
                    // the intent refers into a list that still contains the tapped video.
                    MainActivity.videoplayerlist = new ArrayList<>(homeVideoList);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Video not available/or it is deleted", Toast.LENGTH_SHORT).show();
                    dbHandler.RemoveDeletedVideoFiles(homeVideoList.get(position));
                    LoadMusicVideoLists();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onMenuClick(int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }
        });

        continueWatchingAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The shared playlist is emptied and given only the tapped video, so
                // YoutubePlayerActivity starts with a one-item list and no earlier entries.
                YoutubePlaylistActivity.youtubePlaylist.clear();
                YoutubePlaylistActivity.youtubePlaylist.add(continueWatchingList.get(position));
                Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onMenuClick(int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }
        });

        recent_audio_adaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Recent items are checked against MainActivity.recentlyPlayedAudioList, the same
                // list the adaptor displays, so position lines up with it.
                if (Util.isFileAvailable(MainActivity.recentlyPlayedAudioList.get(position).getPath())) {
                    Intent intent = new Intent(getActivity(), AudioPlayer.class);
                    intent.putExtra("index", position);
                    // The queue is a copy of the recently played list, so items the player adds to
                    // history do not shift the queue while it plays.
                    MainActivity.audioplayerlist = new ArrayList<>(MainActivity.recentlyPlayedAudioList);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Song not available/or it is deleted", Toast.LENGTH_SHORT).show();
                    dbHandler.RemoveDeletedMusicFiles(MainActivity.recentlyPlayedAudioList.get(position));
                    // Unlike the library rows, the missing entry is also dropped from the
                    // in-memory list. For example, with five items, removing position 1 leaves
                    // four, and the old item 2 moves to position 1; notifyDataSetChanged then
                    // redraws the whole row.
                    MainActivity.recentlyPlayedAudioList.remove(position);
                    recent_audio_adaptor.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onMenuClick(int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }
        });

        recent_video_adaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Video counterpart of the recent audio handler: pause the song, copy the recent
                // list as the queue, or prune the missing entry.
                if (Util.isFileAvailable(MainActivity.recentlyPlayedVideoList.get(position).getPath())) {
                    // Pause the music
                    Util.Broadcast_PauseSong(getActivity());
                    Intent intent = new Intent(getActivity(), videoplayer.class);
                    intent.putExtra("index", position);
                    MainActivity.videoplayerlist = new ArrayList<>(MainActivity.recentlyPlayedVideoList);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Video not available/or it is deleted", Toast.LENGTH_SHORT).show();
                    dbHandler.RemoveDeletedVideoFiles(MainActivity.recentlyPlayedVideoList.get(position));
                    // Removing by position shifts later entries left by one, which is why the
                    // whole row is redrawn next rather than a single item.
                    MainActivity.recentlyPlayedVideoList.remove(position);
                    recent_video_adaptor.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onMenuClick(int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }
        });
    }

    /**
     * Views are compared by identity with the two see-all texts. Any other view is ignored, and
     * each match sends a fixed action string to the activity.
     */
    @Override
    public void onClick(View v) {

        if (v == seeall_audio){
            mListener.onNewMainFragmentInteraction("all_audios");
        }
        else if (v == seeall_video){
            mListener.onNewMainFragmentInteraction("all_videos");
        }
    }

    /**
     * Unlike onClick, this checks for null, so calling it after onDetach does nothing.
     */
    public void onButtonPressed(String action) {
        if (mListener != null) {
            mListener.onNewMainFragmentInteraction(action);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked here, so from attach until detach mListener is never null.
        if (context instanceof OnNewMainFragmentInteractionListener) {
            mListener = (OnNewMainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The fragment is still attached here, so getActivity still gives the LocalBroadcastManager
     * that the receivers were registered with.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView registers the three receivers again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(SyncCompletedBroadcast);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(YoutubeCategoriesLoadBroadcast);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(OneSignalLoadBroadcast);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets onButtonPressed become a no-op once the activity is gone.
        mListener = null;
    }

    /**
     * Used by onResume, by the sync-complete broadcast and after a missing library file is
     * removed. It rebuilds both lists from the database, passes them to the adaptors and redraws
     * both rows.
     */
    private void LoadMusicVideoLists() {
        // Get limited list
        homeMusicList = new ArrayList<>(dbHandler.getAllMusic(10));
        homeVideoList = new ArrayList<>(dbHandler.getAllVideos(10));

        audioAdaptor.updateList(homeMusicList);
        videoAdaptor.updateList(homeVideoList);

        audioAdaptor.notifyDataSetChanged();
        videoAdaptor.notifyDataSetChanged();
    }

    /**
     * Together with the getUserVisibleHint check in onResume, this runs the refresh once the page
     * is both resumed and visible, whichever of the two happens last.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            // Only manually call onResume if fragment is already visible
            // Otherwise allow natural fragment lifecycle to call onResume
            //
            //Call the same lifecycle method for tasks to do
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If calling onResume when fragment is out of view then force stop
        // without executing any code below
        if (!getUserVisibleHint()) {
            return;
        }
        // Code to execute when viewing the fragment

        ((MainActivity) getActivity()).setTitle("Vbeat");

        // Every card gets the same colour: cardbackground in the dark theme and white otherwise.
        if (MainActivity.isDarkTheme){
            youtube_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cardbackground));
            recent_audios_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cardbackground));
            recent_videos_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cardbackground));
            audios_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cardbackground));
            videos_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cardbackground));
            noaudios_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cardbackground));
            novideos_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cardbackground));
            continue_watching_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cardbackground));
        }
        else {
            youtube_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            recent_audios_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            recent_videos_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            audios_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            videos_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            noaudios_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            novideos_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            continue_watching_card.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }

        // The field is reassigned before the adaptor update, so both the adaptor and the click
        // handler use the newly read list. An empty result hides the whole card.
        continueWatchingList = youtubeDbDataHandler.Get_Continue_Watching_Videos();
        if (continueWatchingList.size() > 0){
            continueWatchingAdaptor.UpdateList(continueWatchingList);
            continue_watching_card.setVisibility(View.VISIBLE);
            continueWatchingAdaptor.notifyDataSetChanged();
        }
        else {
            continue_watching_card.setVisibility(View.GONE);
        }

        // Lists are reloaded before the size checks, so an empty database shows the "no audio" and
        // "no video" cards. For example, 0 songs and 3 videos shows noaudios_card and videos_card.
        LoadMusicVideoLists();
        if(homeMusicList.size() == 0){
            noaudios_card.setVisibility(View.VISIBLE);
            audios_card.setVisibility(View.GONE);
        }
        else {
            noaudios_card.setVisibility(View.GONE);
            audios_card.setVisibility(View.VISIBLE);
        }
        if(homeVideoList.size() == 0){
            novideos_card.setVisibility(View.VISIBLE);
            videos_card.setVisibility(View.GONE);
        }
        else {
            novideos_card.setVisibility(View.GONE);
            videos_card.setVisibility(View.VISIBLE);
        }

        // Redraws both rows when at least one list has items, for example 0 songs and 3 videos
        // still redraws both.
        if (homeMusicList != null && homeVideoList != null && (homeMusicList.size() != 0 || homeVideoList.size() != 0)) {
            audioAdaptor.notifyDataSetChanged();
            videoAdaptor.notifyDataSetChanged();
        }

        // Load history
        if (MainActivity.recentlyPlayedAudioList != null) {
            if (MainActivity.recentlyPlayedAudioList.size() > 0) {
                if (recent_audio_adaptor != null) {
                    recent_audios_card.setVisibility(View.VISIBLE);
                    recent_audio_adaptor.notifyDataSetChanged();
                }
            } else {
                recent_audios_card.setVisibility(View.GONE);
            }
        }

        if (MainActivity.recentlyPlayedVideoList != null) {
            if (MainActivity.recentlyPlayedVideoList.size() > 0) {
                if (recent_video_adaptor != null) {
                    recent_videos_card.setVisibility(View.VISIBLE);
                    recent_video_adaptor.notifyDataSetChanged();
                }
            } else {
                recent_videos_card.setVisibility(View.GONE);
            }
        }

        // A non-empty YouTube list shows the genre row and hides the retry text. An empty one
        // starts a request whose result arrives through YoutubeCategoriesLoadBroadcast.
        if (MainActivity.youtubeHomeList != null) {
            if (MainActivity.youtubeHomeList.size() > 0) {
                youtube_card.setVisibility(View.VISIBLE);
                youtube_genre.setVisibility(View.VISIBLE);
                tv_youtube_nointernet.setVisibility(View.GONE);

                youtube_adaptor.updateList(MainActivity.youtubeHomeList);
                youtube_adaptor.notifyDataSetChanged();
            } else {
                // Load the list
                youtubeRequestCalls.YoutubeHomeList();
            }
        }

        // The screen is reported under the class's simple name, NewMainFragment.
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), getClass().getSimpleName(), "New Home fragment");
    }

    /**
     * If the intent has no updateBanner extra, it counts as false, so a plain sync broadcast
     * reloads the library rows. Only a banner update touches home_banner, and any exception thrown
     * by Glide is caught and ignored.
     */
    private BroadcastReceiver SyncCompletedBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean updateBanner = intent.getBooleanExtra("updateBanner", false);
            if (updateBanner) {
                if (MainActivity.BANNER_STRING.equals("")){
                    home_banner.setVisibility(View.GONE);
                }
                else {
                    home_banner.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(getActivity()).load(MainActivity.BANNER_STRING).into(home_banner);
                    }
                    catch (Exception e){}
                }

            } else {
                LoadMusicVideoLists();
            }
        }
    };

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app's process that match
     * MainActivity.Broadcast_SyncComplete.
     */
    private void register_SyncCompleted() {
        // Register to receive messages.
        IntentFilter filter = new IntentFilter(MainActivity.Broadcast_SyncComplete);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(SyncCompletedBroadcast, filter);
    }

    /**
     * The error extra defaults to true, so a broadcast without it is handled as a failure. On
     * failure, a flag equal to "network", ignoring case, picks the network message; any other flag
     * gets the plain retry text.
     */
    private BroadcastReceiver YoutubeCategoriesLoadBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean isError = intent.getBooleanExtra("error",true);
            if (!isError) {

                if (youtube_adaptor != null){
                    Log.e("YoutubeList: ", Integer.toString(MainActivity.youtubeHomeList.size()));
                    tv_youtube_nointernet.setVisibility(View.GONE);
                    youtube_adaptor.updateList(MainActivity.youtubeHomeList);
                    youtube_adaptor.notifyDataSetChanged();
                }
            }
            else {
                tv_youtube_nointernet.setVisibility(View.VISIBLE);
                if (youtube_adaptor !=null){
                    String flag = intent.getStringExtra("flag");
                    if (flag.equalsIgnoreCase("network")){
                        tv_youtube_nointernet.setText("Network issue. Tap here to Retry!");
                    }
                    else {
                        tv_youtube_nointernet.setText("Tap here to Retry!");
                    }
                }
            }
        }
    };

    /**
     * Any broadcast matching SplashScreen.Broadcast_OneSignalLoad triggers a new request for the
     * YouTube home list.
     */
    private BroadcastReceiver OneSignalLoadBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            youtubeRequestCalls.YoutubeHomeList();
        }
    };

    /**
     * Listens for MainActivity.Broadcast_YoutubeCategoriesLoaded, the broadcast that reports the
     * result of YoutubeHomeList requests to YoutubeCategoriesLoadBroadcast.
     */
    private void register_YoutubeCategoriesLoad() {
        // Register to receive messages.
        IntentFilter filter = new IntentFilter(MainActivity.Broadcast_YoutubeCategoriesLoaded);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(YoutubeCategoriesLoadBroadcast, filter);
    }

    /**
     * Registered from SetupRecyclerViews like the YouTube receiver, and unregistered in
     * onDestroyView.
     */
    private void register_OneSignalLoadBroadcast() {
        // Register to receive messages.
        IntentFilter filter = new IntentFilter(SplashScreen.Broadcast_OneSignalLoad);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(OneSignalLoadBroadcast, filter);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnNewMainFragmentInteractionListener {
        /**
         * From this fragment's see-all taps, action is "all_audios" or "all_videos".
         * onButtonPressed passes on whatever string it is given.
         */
        void onNewMainFragmentInteraction(String action);
    }
}
