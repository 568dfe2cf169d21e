/*
 * Lists the audio entries that DbHandler returns for the "rock" key and lets the user play one,
 * open an add-to-playlist dialog, or have a missing file removed. The adapter is built once in
 * onCreateView. LoadList reloads from the database and pushes the new list into that same adapter,
 * and onResume calls it whenever the page is visible. selectedPosition records the last row opened
 * so onResume can scroll back to it, and it survives recreation through the instance-state bundle
 * under "key".
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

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
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.AudioAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.ArrayList;
import java.util.List;

public class Rockfragment extends Fragment {
    DbHandler dbHandler;
    AudioAdaptor rockaudioAdaptor;
    RecyclerView.LayoutManager rockaudiomanager;
    RecyclerView rockaudiorecyclerview;
    TextView tv_nodata;

    List<AudioDataModel> rockList = new ArrayList<>();
    int selectedPosition = 0;

    public Rockfragment() {
    }

    /**
     * Both parameters are ignored and a plain instance is returned.
     */
    public static Rockfragment newInstance(String param1, String param2) {
        return new Rockfragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_rockfragment, container, false);
        dbHandler = new DbHandler(getActivity());
        // Initial load, so the adapter has rows before the first onResume.
        rockList = new ArrayList<>(dbHandler.getMusiclists("rock"));
        tv_nodata = fragmentView.findViewById(R.id.rock_tv_nodata);
        rockaudiorecyclerview = fragmentView.findViewById(R.id.rockaudiorecycler);
        rockaudiomanager = new LinearLayoutManager(getActivity());
        rockaudiorecyclerview.setLayoutManager(rockaudiomanager);
        rockaudioAdaptor = new AudioAdaptor(getActivity(), rockList, true);
        rockaudiorecyclerview.setAdapter(rockaudioAdaptor);
        rockaudioAdaptor.notifyDataSetChanged();
        rockaudioAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Toast.makeText(getActivity(), "Item Clicked: " + position, Toast.LENGTH_SHORT).show();
                try {
                    if (Util.isFileAvailable(rockList.get(position).getPath())) {
                        // Updated only when a song actually opens, so onResume scrolls back to the
                        // last song played rather than the last row tapped.
                        selectedPosition = position;
                        Intent intent = new Intent(getActivity(), AudioPlayer.class);
                        intent.putExtra("index", position);
                        // The player receives a copy of the list through this static field and the
                        // tapped index through the intent.
                        MainActivity.audioplayerlist = new ArrayList<>(rockList);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Song not available", Toast.LENGTH_SHORT).show();
                        dbHandler.RemoveDeletedMusicFiles(rockList.get(position)); //remove from database
                        // The whole list is reloaded from the database instead of removing one
                        // entry, so positions match the database again after the deletion.
                        LoadList(); //reload the adapter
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
                // Gives the playlist dialog the tapped position and the current rockList, which it
                // uses to find the song.
                Add_Remove_Playlists_Actions.AddToPlaylistDialog(position, getActivity(), rockList);
            }

        });

        return fragmentView;
    }


    /**
     * Replaces rockList with a fresh copy from the database and passes it to the adapter with
     * updateList. It is used both on every visible resume and after a missing file is removed.
     */
    private void LoadList() {
        rockList = new ArrayList<>(dbHandler.getMusiclists("rock"));
        rockaudioAdaptor.updateList(rockList);
        rockaudioAdaptor.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the page becomes visible while the fragment is already resumed, no lifecycle onResume
        // follows, so it is invoked here.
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
        LoadList();

        // Scrolls back to the last opened row only when there are rows, and otherwise shows the
        // no-data text.
        if (rockList.size() > 0) {
            rockaudiorecyclerview.scrollToPosition(selectedPosition);
            tv_nodata.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), "Rock fragment");

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "key" and read back in onViewStateRestored.
        outState.putInt("key", selectedPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, so selectedPosition keeps its default of 0.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("key");
        }
    }


}
