/*
 * Lists the audio entries that DbHandler returns for the "pop" category and plays them in
 * AudioPlayer. onCreateView builds the database handler, an initial copy of the list and an
 * AudioAdaptor. LoadList later replaces popList with a fresh query and hands it to the adapter,
 * and onResume runs it each time the fragment is resumed while visible. A tapped entry whose file
 * still exists copies the whole list into MainActivity.audioplayerlist and starts the player at
 * that index; an entry whose file is missing is removed from the database and the list is
 * reloaded.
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

public class Popfragment extends Fragment {
    List<AudioDataModel> popList = new ArrayList<>();
    TextView tv_nodata;
    RecyclerView popaudiorecyclerview;
    RecyclerView.LayoutManager popaudiomanager;
    AudioAdaptor popaudioAdaptor;
    DbHandler dbHandler;
    /**
     * Index of the last entry started in the player. It is saved under "key" across recreation and
     * used to scroll back on resume.
     */
    int selectedPosition = 0;

    public static Popfragment newInstance() {
        return new Popfragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_popfragment, container, false);
        dbHandler = new DbHandler(getActivity());
        // The first load copies the query result; LoadList replaces it with a new query on each
        // visible onResume.
        popList = new ArrayList<>(dbHandler.getMusiclists("pop"));
        tv_nodata = view.findViewById(R.id.pop_tv_nodata);
        popaudiorecyclerview = view.findViewById(R.id.popaudiorecycler);
        popaudiomanager = new LinearLayoutManager(getActivity());
        popaudiorecyclerview.setLayoutManager(popaudiomanager);
        popaudioAdaptor = new AudioAdaptor(getActivity(), popList, true);
        popaudiorecyclerview.setAdapter(popaudioAdaptor);
        popaudioAdaptor.notifyDataSetChanged();
        popaudioAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Any exception while opening the entry is caught and only printed, so the tap
                // then has no visible effect.
                try {
                    if (Util.isFileAvailable(popList.get(position).getPath())) {
                        selectedPosition = position;
                        Intent intent = new Intent(getActivity(), AudioPlayer.class);
                        intent.putExtra("index", position);
                        // The player gets a copy of the current list plus the tapped index, so
                        // later reloads of popList here do not change the list it was given.
                        MainActivity.audioplayerlist = new ArrayList<>(popList);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Song not available", Toast.LENGTH_SHORT).show();
                        // Stale rows are purged on tap. The database entry is removed and LoadList
                        // re-queries, so later positions refer to the shorter list.
                        dbHandler.RemoveDeletedMusicFiles(popList.get(position));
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
            public void onMenuClick(int position) {
                // Passes the position together with popList so the dialog can look up the tapped
                // entry itself.
                Add_Remove_Playlists_Actions.AddToPlaylistDialog(position, getActivity(), popList);
            }

            @Override
            public void onFavClick(View view, int position) {
            }
        });
        return view;
    }

    /**
     * Re-queries the database and gives the result to the adapter, so popList and the adapter rows
     * index the same entries before any tap reads a position.
     */
    private void LoadList() {
        popList = dbHandler.getMusiclists("pop");
        popaudioAdaptor.updateList(popList);
        popaudioAdaptor.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs onResume when the fragment becomes visible while already resumed, since onResume
        // returns early while the hint is false.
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
        if (popList.size() > 0) {
            popaudioAdaptor.notifyDataSetChanged();
            // Brings the last started entry back into view after returning from the player.
            popaudiorecyclerview.scrollToPosition(selectedPosition);
            tv_nodata.setVisibility(View.GONE);
        } else {
            popaudioAdaptor.notifyDataSetChanged();
            tv_nodata.setVisibility(View.VISIBLE);
        }
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), getClass().getSimpleName(), "Pop fragment");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected index is kept across recreation; the list itself is queried again on
        // resume.
        outState.putInt("key", selectedPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after the view is created and before onResume, so the scroll there uses
            // the restored index.
            selectedPosition = savedInstanceState.getInt("key");
        }
    }
}
