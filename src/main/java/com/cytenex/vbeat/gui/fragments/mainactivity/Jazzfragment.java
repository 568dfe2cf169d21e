/*
 * Lists the audio entries DbHandler returns for "jazz" and opens AudioPlayer for the tapped one. A
 * tap first checks that the file exists: if so, the whole list is copied into
 * MainActivity.audioplayerlist and the index is passed as the "index" extra; if not, the entry is
 * removed from the database and the list is reloaded. selectedPosition remembers the last opened
 * index, is saved in the instance state under "key", and onResume scrolls back to it. onResume
 * reloads only while the user-visible hint is true.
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

public class Jazzfragment extends Fragment {

    AudioAdaptor jazzaudioAdaptor;
    RecyclerView jazzaudiorecyclerview;
    RecyclerView.LayoutManager jazzaudiomanager;



    TextView tv_nodata;

    List<AudioDataModel> jazzList = new ArrayList<>();

    DbHandler dbHandler;

    /**
     * Index of the item last sent to the player; it is kept across recreation through "key" and
     * used as the scroll target in onResume.
     */
    int selectedPosition  = 0;



    public static Jazzfragment newInstance() {
        return new Jazzfragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jazzfragment, container, false);


        dbHandler = new DbHandler(getActivity());

        // A copy of the database result, so the first adapter list is separate from the list
        // DbHandler returns.
        jazzList = new ArrayList<>(dbHandler.getMusiclists("jazz"));

        tv_nodata = view.findViewById(R.id.jazz_tv_nodata);


        jazzaudiorecyclerview = view.findViewById(R.id.jazzaudiorecycler);
        jazzaudiomanager = new LinearLayoutManager(getActivity());
        jazzaudiorecyclerview.setLayoutManager(jazzaudiomanager);
        jazzaudioAdaptor = new  AudioAdaptor(getActivity(),jazzList,true);
        jazzaudiorecyclerview.setAdapter(jazzaudioAdaptor);
        jazzaudioAdaptor.notifyDataSetChanged();



        jazzaudioAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Toast.makeText(getActivity(), "Item Clicked: "+ position, Toast.LENGTH_SHORT).show();

                // Any exception while handling the tap is printed and swallowed, so a bad entry
                // cannot crash the screen.
                try {
                    //Check if file is physically exists or not
                    if(Util.isFileAvailable(jazzList.get(position).getPath()))
                    {
                        // Updated only when the file exists, so a tap on a missing file keeps the
                        // old scroll target.
                        selectedPosition = position;

                        Intent intent = new Intent(getActivity(), AudioPlayer.class);
                        intent.putExtra("index", position);
                        // The player reads the index within this copy, so tapping position 3 plays
                        // the fourth jazz entry even if jazzList is replaced later.
                        MainActivity.audioplayerlist = new ArrayList<>(jazzList);
                        startActivity(intent); }else {
                        Toast.makeText(getActivity(), "Song not available/or it is deleted", Toast.LENGTH_SHORT).show();

                        //Removing unavailable file
                        dbHandler.RemoveDeletedMusicFiles(jazzList.get(position));
                        LoadList();
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMenuClick(int position) {
                // The dialog receives the current list and the row position and picks the entry
                // from them.
                Add_Remove_Playlists_Actions.AddToPlaylistDialog(position,getActivity(),jazzList);
            }

            @Override
            public void onFavClick(View v, int position) {

            }

            @Override
            public void onLongClick(View view, int pos) {

            }
        });



        return view;
    }


    /**
     * The field and the adapter get the same new list, so the positions the click handler gets
     * keep matching jazzList.
     */
    private void LoadList() {
        jazzList = dbHandler.getMusiclists("jazz");
        jazzaudioAdaptor.updateList(jazzList);
        jazzaudioAdaptor.notifyDataSetChanged();
    }

    /**
     * Calls onResume by hand when this page becomes visible while already resumed, because the
     * lifecycle does not resume it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()){
            onResume();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }

        LoadList();

        // Scrolls only when the list has entries, and the label shows only when it is empty.
        if (jazzList.size()>0){
            jazzaudiorecyclerview.scrollToPosition(selectedPosition);
            tv_nodata.setVisibility(View.GONE);
        }else {
            tv_nodata.setVisibility(View.VISIBLE);
        }



        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        mFirebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), "Jazz fragment");

    }



    /**
     * Redraws the rows each time the pager makes this page's menu visible.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            jazzaudioAdaptor.notifyDataSetChanged();
        }
    }



    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key",selectedPosition);
    }


    /**
     * When "key" is missing, getInt returns 0, so the scroll target falls back to the top.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState!=null){
            selectedPosition = savedInstanceState.getInt("key");

        }

    }

}
