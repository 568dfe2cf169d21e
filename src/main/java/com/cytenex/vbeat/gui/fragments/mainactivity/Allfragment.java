/*
 * Lists every song from the local database and starts the player on the chosen one. The list lives
 * in the static MainActivity.audioDataModelList, which LoadList replaces from
 * dbHandler.getAllMusic(0) and hands to the adapter, so other code reading that field sees the
 * refreshed data. Tapping a song whose file exists copies the list into
 * MainActivity.audioplayerlist and opens AudioPlayer at that index. Tapping a missing file removes
 * its row and reloads. selectedPosition records the last song opened, survives recreation through
 * saved state, and decides where the list is scrolled when the page resumes.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.AudioAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.common.Config;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.ArrayList;
import java.util.List;

public class Allfragment extends Fragment {

    DbHandler dbHandler;
    FastScrollRecyclerView audiorecyclerview;
    AudioAdaptor allaudioAdaptor;
    RecyclerView.LayoutManager audiomanager;
    List<AudioDataModel> allAudioList = new ArrayList<>();
    TextView tv_nodata;
    /**
     * Index of the last song sent to the player; saved under "key" and scrolled to on resume and
     * on state restore.
     */
    int selectedPosition=0;
    public Allfragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment Allfragment.
     */
    public static Allfragment newInstance() {
        return new Allfragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_allfragment, container, false);
        dbHandler = new DbHandler(getActivity());
        allAudioList = new ArrayList<>(dbHandler.getAllMusic(0));
        tv_nodata = view.findViewById(R.id.all_tv_nodata);
        audiorecyclerview = view.findViewById(R.id.allAudioFastRecycler);
        audiomanager = new LinearLayoutManager(getActivity());
        audiorecyclerview.setLayoutManager(audiomanager);
        // The adapter is bound to the shared static list rather than allAudioList, so it starts
        // with whatever MainActivity.audioDataModelList holds until LoadList swaps it.
        allaudioAdaptor = new AudioAdaptor(getActivity(), MainActivity.audioDataModelList, true);
        audiorecyclerview.setAdapter(allaudioAdaptor);
        allaudioAdaptor.notifyDataSetChanged();
        allaudioAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Any failure from get(position) or the file check, such as an index left stale
                // after the list shrank, is caught and only printed.
                try {
                    if (Util.isFileAvailable(MainActivity.audioDataModelList.get(position).getPath())) {
                        Intent intent = new Intent(getActivity(), AudioPlayer.class);
                        selectedPosition = position;
                        intent.putExtra("index", position);
                        // A copy, so a later LoadList that replaces the shared list does not
                        // change the queue the player was started with; "index" points into this
                        // copy.
                        MainActivity.audioplayerlist = new ArrayList<>(MainActivity.audioDataModelList);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Song not available", Toast.LENGTH_SHORT).show();
                        // The missing file's row is deleted and the list reloaded, so the song
                        // drops off the screen; selectedPosition is left as it was.
                        dbHandler.RemoveDeletedMusicFiles(MainActivity.audioDataModelList.get(position));
                        LoadList();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }

            @Override
            public void onFavClick(View view, int position) {
            }

            @Override
            public void onMenuClick(int position) {
                Add_Remove_Playlists_Actions.AddToPlaylistDialog(position, getActivity(), MainActivity.audioDataModelList);
            }
        });
        return view;
    }

    /**
     * Replaces the shared static field with a fresh database list, then hands that new list to the
     * adapter through updateList and redraws.
     */
    private void LoadList() {
        MainActivity.audioDataModelList = new ArrayList<>(dbHandler.getAllMusic(0));
        allaudioAdaptor.updateList(MainActivity.audioDataModelList);
        allaudioAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK result for request code ALLMUSIC_INTENT scrolls. The position comes
        // from "key" and defaults to 0.
        if (requestCode == Config.ALLMUSIC_INTENT) {
            if (resultCode == Activity.RESULT_OK) {
                int pos = data.getIntExtra("key", 0);
                audiorecyclerview.scrollToPosition(pos);
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }

        // Reloads on every visible resume, so songs added or removed elsewhere appear when the
        // page returns.
        LoadList();
        // With songs present the empty label is hidden. The scroll to 0 here is followed by the
        // scroll to selectedPosition below, which decides where the list ends up; for example, it
        // lands on 7 after song 7 was opened.
        if (MainActivity.audioDataModelList.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            audiorecyclerview.scrollToPosition(0);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
        audiorecyclerview.scrollToPosition(selectedPosition);
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(), "All Songs");

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "key", the same name onViewStateRestored reads back.
        outState.putInt("key", selectedPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a first creation, so selectedPosition keeps 0 in that case.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("key");
            audiorecyclerview.scrollToPosition(selectedPosition);
        }
    }
}
