/*
 * Shows the hidden audio and video entries from DbHandler in two RecyclerViews that two cards
 * switch between, with one noData label shared by both tabs. onCreateView loads both lists, builds
 * the adapters, wires the card clicks and attaches swipe handlers. A swipe calls Util.UnHideFile
 * for the item's path and reloads both lists through LoadLists, and the snackbar's UNDO calls
 * Util.HideFile on the same path and reloads again. onResume reloads only while the user-visible
 * hint is true, then sets the label and the screen title. The host activity must implement
 * OnHideFragmentListener, and onResume also casts it to MainActivity.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.HiddenAudioAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.HiddenVideoAdaptor;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.SwipeToDeleteCallback;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.ArrayList;
import java.util.List;

public class HideFragment extends Fragment {

    /**
     * Records which card was tapped last and starts true, so onResume judges the empty label by
     * the audio list until the video card is tapped.
     */
    Boolean isAudioTabSelected=true;
    RecyclerView videos_recycler,audios_recycler;
    RecyclerView.LayoutManager audio_layoutManager,video_layoutManager;
    HiddenAudioAdaptor audio_adaptor;
    HiddenVideoAdaptor video_adaptor;
    CardView audio_card, video_card;
    TextView noData;
    RelativeLayout mainRelativeLayout;

    /**
     * Both lists are replaced rather than changed in place: with copies in onCreateView, and in
     * LoadLists with the lists DbHandler returns.
     */
    List<AudioDataModel> hiddenAudioList = new ArrayList<>();
    List<VideoDataModel> hiddenVideoList = new ArrayList<>();

    DbHandler dbHandler;


    /**
     * Set in onAttach and cleared in onDetach, so it only holds the host while the fragment is
     * attached.
     */
    private OnHideFragmentListener mListener;

    public HideFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_hide, container, false);


        // One label serves both tabs, so each place that shows or hides it must first pick the
        // list of the current tab.
        noData = rootView.findViewById(R.id.hidden_nodata);

        dbHandler = new DbHandler(getActivity());


        mainRelativeLayout = rootView.findViewById(R.id.hidden_rel_layout);

        videos_recycler = rootView.findViewById(R.id.hidden_videos_recycler);
        audios_recycler= rootView.findViewById(R.id.hidden_audios_recycler);

        // use a linear layout manager
        audio_layoutManager = new LinearLayoutManager(getActivity());
        video_layoutManager = new LinearLayoutManager(getActivity());

        audios_recycler.setLayoutManager(audio_layoutManager);
        videos_recycler.setLayoutManager(video_layoutManager);

        //Getting hidden Music List
        hiddenAudioList = new ArrayList<>(dbHandler.getHiddenMusic());
        //Getting hidden Video List
        hiddenVideoList = new ArrayList<>(dbHandler.getHiddenVideos());

        // Each adapter starts with the list built just above, and LoadLists later hands it fresh
        // lists through updateList.
        audio_adaptor = new HiddenAudioAdaptor(getActivity(), hiddenAudioList);
        video_adaptor = new HiddenVideoAdaptor(getActivity(), hiddenVideoList);



        // Only the audio list decides the first state of the label, because the audio tab counts
        // as selected at start.
        if (hiddenAudioList.size()==0){
            noData.setVisibility(View.VISIBLE);

        }else {

            noData.setVisibility(View.GONE);

        }

        audios_recycler.setAdapter(audio_adaptor);
        videos_recycler.setAdapter(video_adaptor);



        audio_card =  rootView.findViewById(R.id.hidden_audio_card);
        video_card =  rootView.findViewById(R.id.hidden_video_card);


        // Highlights the audio card with gradient2 and resets the other card to gradient1, swaps
        // which recycler is visible, and sets the label from the audio list.
        audio_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audio_card.setBackgroundColor(getResources().getColor(R.color.gradient2));
                video_card.setBackgroundColor(getResources().getColor(R.color.gradient1));
                videos_recycler.setVisibility(View.GONE);
                audios_recycler.setVisibility(View.VISIBLE);
                if (hiddenAudioList.size()==0) {
                    noData.setVisibility(View.VISIBLE);

                }else {
                    noData.setVisibility(View.GONE);
                    // The adapter is refreshed only when the list has items; an empty list just
                    // shows the label.
                    audio_adaptor.notifyDataSetChanged();

                }

                isAudioTabSelected = true;
            }
        });

        // Mirrors the audio card handler: highlights the video card, shows the video recycler and
        // sets the label from the video list.
        video_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_card.setBackgroundColor(getResources().getColor(R.color.gradient2));
                audio_card.setBackgroundColor(getResources().getColor(R.color.gradient1));
                audios_recycler.setVisibility(View.GONE);
                videos_recycler.setVisibility(View.VISIBLE);
                if (hiddenVideoList.size()==0) {
                    noData.setVisibility(View.VISIBLE);
                }else {
                    noData.setVisibility(View.GONE);

                    video_adaptor.notifyDataSetChanged();

                }
                isAudioTabSelected = false;
            }
        });


        // Must run after the adapters and mainRelativeLayout are assigned, because the swipe
        // callbacks read both.
        audios_enableSwipeToDeleteAndUndo();
        videos_enableSwipeToDeleteAndUndo();



        return rootView;
    }

    /**
     * Makes audio rows swipeable: the swiped row's adapter position picks the item from the
     * adapter's own data, the item is unhidden (with true as the flag, against false in the video
     * handler), and both lists are reloaded.
     */
    private void audios_enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(getActivity()) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                final int position = viewHolder.getAdapterPosition();
                // The item is held in a final local so UNDO still has its path after LoadLists has
                // replaced the adapter's data.
                final AudioDataModel item = audio_adaptor.getData().get(position);

                Util.UnHideFile(getActivity(),true,item.getPath());

                LoadLists();




                // The snackbar is anchored to the root layout and stays up for the long duration,
                // which gives the user that time to undo.
                Snackbar snackbar = Snackbar
                        .make(mainRelativeLayout, "Music was removed from the list.", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Undo hides the same path again and reloads, so the item comes back from
                        // the database and not from a copy kept in memory.
                        Util.HideFile(getActivity(),true,item.getPath());

                        LoadLists();

                    }
                });

                snackbar.setActionTextColor(getActivity().getResources().getColor(R.color.gradient1));
                snackbar.show();

            }
        };

        // This helper is attached only to the audio recycler, and the video recycler gets its own
        // in the method below.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(audios_recycler);

    }

    /**
     * Same flow as the audio swipe handler, but for video rows, with false passed as the flag to
     * Util.
     */
    private void videos_enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(getActivity()) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                final int position = viewHolder.getAdapterPosition();
                final VideoDataModel item = video_adaptor.getData().get(position);

                Util.UnHideFile(getActivity(),false,item.getPath());

                LoadLists();



                Snackbar snackbar = Snackbar
                        .make(mainRelativeLayout, "Video was removed from the list.", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Util.HideFile(getActivity(),false,item.getPath());

                        LoadLists();

                    }
                });

                snackbar.setActionTextColor(getActivity().getResources().getColor(R.color.gradient1));
                snackbar.show();

            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(videos_recycler);

    }

    /**
     * When a pager makes this page visible while it is already resumed, the lifecycle does not
     * call onResume again, so it is called here to reload the lists and the title.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()){
            onResume();
        }
    }

    /**
     * Reloads both lists from the database and pushes them into both adapters; it leaves the
     * noData label alone, which the card clicks and onResume set.
     */
    private void LoadLists() {
        hiddenAudioList = dbHandler.getHiddenMusic();
        hiddenVideoList = dbHandler.getHiddenVideos();

        audio_adaptor.updateList(hiddenAudioList);
        video_adaptor.updateList(hiddenVideoList);

        audio_adaptor.notifyDataSetChanged();
        video_adaptor.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pages that are resumed but not visible skip the reload, the title and the analytics
        // report.
        if (!getUserVisibleHint()) {
            return;
        }

        LoadLists();

        // If both recyclers happen to be visible, both checks run and the video check wins; the
        // isAudioTabSelected check below overrides both anyway.
        if (audios_recycler.getVisibility()==View.VISIBLE){
            if (hiddenAudioList.size()>0){
                noData.setVisibility(View.GONE);
            }else {
                noData.setVisibility(View.VISIBLE);

            }
        }
        if (videos_recycler.getVisibility()==View.VISIBLE){
            if (hiddenVideoList.size()>0){
                noData.setVisibility(View.GONE);
            }else {
                noData.setVisibility(View.VISIBLE);

            }
        }



        // Pushes the lists that LoadLists already loaded into the adapters once more, but only
        // when a list is non-empty and its adapter exists.
        if (hiddenAudioList!=null && hiddenAudioList.size() >0){
            if (audio_adaptor!=null){
                audio_adaptor.updateList(hiddenAudioList);
                audio_adaptor.notifyDataSetChanged();
            }

        }

        if (hiddenVideoList!=null && hiddenVideoList.size() >0){
            if (video_adaptor!=null){
                video_adaptor.updateList(hiddenVideoList);
                video_adaptor.notifyDataSetChanged();
            }
        }


        // This last check decides the label from the tab that was selected, whatever the earlier
        // checks set.
        if (isAudioTabSelected){
            if (hiddenAudioList.size()==0){
                noData.setVisibility(View.VISIBLE);

            }else {
                noData.setVisibility(View.GONE);

            }
        }else {
            if (hiddenVideoList.size() ==0){
                noData.setVisibility(View.VISIBLE);

            }else {
                noData.setVisibility(View.GONE);
            }
        }



        ((MainActivity) getActivity()).setTitle("Hidden");

        // Reports the screen under this class's simple name each time the fragment resumes while
        // visible.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), "Hidden Fragment");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException rather than later.
        if (context instanceof OnHideFragmentListener) {
            mListener = (OnHideFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The host implements this to receive a title string from the fragment.
     */
    public interface OnHideFragmentListener {
        void OnHideFragmentInteraction(String title);
    }
}
