/*
 * Shows the songs the database returns for the "electronic" list and opens the player on the one
 * tapped. It keeps its own electronicList instead of a static field, and LoadList requeries that
 * list and hands the new one to the adapter. Tapping a song whose file exists copies
 * electronicList into MainActivity.audioplayerlist and starts AudioPlayer at that index; tapping a
 * missing file deletes its row and reloads. selectedPosition is saved across recreation and
 * applied on the next visible resume.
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

public class Electronicfragment extends Fragment {
    DbHandler dbHandler;
    TextView tv_nodata;
    RecyclerView electronicaudiorecyclerview;
    AudioAdaptor electronicaudioAdaptor;
    RecyclerView.LayoutManager electronicaudiomanager;
    /**
     * Last index opened in the player; restored from saved state and scrolled to in onResume when
     * the list is not empty.
     */
    int selectedPosition = 0;
    List<AudioDataModel> electronicList = new ArrayList<>();

    public Electronicfragment() {
        // Required empty public constructor
    }


    public static Electronicfragment newInstance() {
        return new Electronicfragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_electronicfragment, container, false);

        tv_nodata = view.findViewById(R.id.electronic_tv_nodata);
        dbHandler = new DbHandler(getActivity());
        // This first query feeds the adapter before any resume; onResume queries again through
        // LoadList.
        electronicList = new ArrayList<>(dbHandler.getMusiclists("electronic"));
        electronicaudiorecyclerview = view.findViewById(R.id.electronicaudiorecycler);
        electronicaudiomanager = new LinearLayoutManager(getActivity());
        electronicaudiorecyclerview.setLayoutManager(electronicaudiomanager);
        electronicaudioAdaptor = new AudioAdaptor(getActivity(), electronicList, true);
        electronicaudiorecyclerview.setAdapter(electronicaudioAdaptor);
        electronicaudioAdaptor.notifyDataSetChanged();
        electronicaudioAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // The file check uses the list as last loaded; an index that no longer fits
                    // throws inside the try and is only printed.
                    if (Util.isFileAvailable(electronicList.get(position).getPath())) {
                        selectedPosition = position;
                        Intent intent = new Intent(getActivity(), AudioPlayer.class);
                        intent.putExtra("index", position);
                        // Copied so the player's queue stays fixed when LoadList later replaces
                        // electronicList.
                        MainActivity.audioplayerlist = new ArrayList<>(electronicList);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Song not available/or it is deleted", Toast.LENGTH_SHORT).show();
                        // The missing song's row is removed and the list requeried, so it drops
                        // off the screen.
                        dbHandler.RemoveDeletedMusicFiles(electronicList.get(position));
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
                // Passes electronicList so the position refers to the same list the adapter shows.
                Add_Remove_Playlists_Actions.AddToPlaylistDialog(position, getActivity(), electronicList);
            }
        });
        return view;
    }

    /**
     * Assigns a new list to the field and passes it to the adapter, so the click handlers, which
     * read the field, and the adapter index the same data.
     */
    private void LoadList() {
        electronicList = new ArrayList<>(dbHandler.getMusiclists("electronic"));
        electronicaudioAdaptor.updateList(electronicList);
        electronicaudioAdaptor.notifyDataSetChanged();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs onResume when the page becomes visible while already resumed, so the list
        // reloads on a page change too.
        if (isVisibleToUser && isResumed()) {

            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages resumed off screen skip the reload and the analytics report.
        if (!getUserVisibleHint()) {

            return;
        }
        LoadList();
        // Scrolling happens only when songs are present; with none, the adapter redraws and the
        // empty label shows.
        if (electronicList.size() > 0) {
            electronicaudiorecyclerview.scrollToPosition(selectedPosition);
            tv_nodata.setVisibility(View.GONE);
        } else {
            electronicaudioAdaptor.notifyDataSetChanged();
            tv_nodata.setVisibility(View.VISIBLE);
        }

        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(), "Electronic fragment");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key", selectedPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Only the value is restored here; the scroll waits for onResume, after LoadList has
            // refilled the list.
            selectedPosition = savedInstanceState.getInt("key");
        }
    }

}
