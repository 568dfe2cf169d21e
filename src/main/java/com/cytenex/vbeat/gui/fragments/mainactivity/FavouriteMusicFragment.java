/*
 * Shows the songs that dbHandler.getFavourites returns and opens the player on the one tapped. The
 * list is loaded in onCreateView and again on every visible resume. Each visible resume also sets
 * the activity title to "Favourites" and toggles the empty label. A tap copies favouritesList into
 * MainActivity.audioplayerlist and starts AudioPlayer at the tapped index, without checking that
 * the file still exists. The menu action passes the same list to the playlist dialog.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.AudioAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.ArrayList;
import java.util.List;

public class FavouriteMusicFragment extends Fragment {

    DbHandler dbHandler;
    RecyclerView playlistrecycler;
    AudioAdaptor adaptor;
    RecyclerView.LayoutManager playlistlayoutManager;
    TextView tv_nodata;
    List<AudioDataModel> favouritesList = new ArrayList<>();

    public FavouriteMusicFragment() {
        // Required empty public constructor
    }


    public static FavouriteMusicFragment newInstance() {
        return new FavouriteMusicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourite_music, container, false);
        dbHandler = new DbHandler(getActivity());
        playlistrecycler = view.findViewById(R.id.favrecyclerview);
        tv_nodata = view.findViewById(R.id.tv_favnodata);
        playlistlayoutManager = new LinearLayoutManager(getActivity());
        playlistrecycler.setLayoutManager(playlistlayoutManager);
        favouritesList = new ArrayList<>(dbHandler.getFavourites());
        adaptor = new AudioAdaptor(getActivity(), favouritesList, true);
        playlistrecycler.setAdapter(adaptor);
        adaptor.notifyDataSetChanged();
        // The empty label is set from the first load, before any resume, so it is correct even
        // while the page is not yet visible.
        if (favouritesList.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
        adaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The tapped index goes to the player as is, with no check that the song's file is
                // present.
                Intent intent = new Intent(getActivity(), AudioPlayer.class);
                intent.putExtra("index", position);
                // A copy, so reloading favourites on the next resume does not change the running
                // queue.
                MainActivity.audioplayerlist = new ArrayList<>(favouritesList);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onFavClick(View view, int position) {
            }

            @Override
            public void onMenuClick(int position) {
                Add_Remove_Playlists_Actions.AddToPlaylistDialog(position, getActivity(), favouritesList);
            }
        });

        return view;
    }

    private void LoadList() {
        favouritesList = new ArrayList<>(dbHandler.getFavourites());
        adaptor.updateList(favouritesList);
        adaptor.notifyDataSetChanged();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs onResume when the page becomes visible while already resumed, so favourites and
        // the title refresh on a page change.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Off-screen pager pages stop here, leaving the title and list as they were.
        if (!getUserVisibleHint()) {

            return;
        }
        ((MainActivity) getActivity()).setTitle("Favourites");
        // Requeried on each visible resume, so songs favourited or unfavourited on other screens
        // appear when this page returns; the new list reaches the adapter through updateList.
        favouritesList = new ArrayList<>(dbHandler.getFavourites());
        adaptor.updateList(favouritesList);

        // A non-empty list is redrawn, scrolled to the top and the empty label hidden; otherwise
        // the label shows and the adapter redraws with no rows.
        if (favouritesList.size() > 0) {
            adaptor.notifyDataSetChanged();
            playlistrecycler.scrollToPosition(0);
            tv_nodata.setVisibility(View.GONE);
        } else if (adaptor != null) {
            tv_nodata.setVisibility(View.VISIBLE);
            adaptor.notifyDataSetChanged();
        } else {
            adaptor.notifyDataSetChanged();
            tv_nodata.setVisibility(View.VISIBLE);
        }
        // Reports the class's simple name as the screen name, with the fixed string as the screen
        // class override.
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(), "Favourites fragment");
    }

}
