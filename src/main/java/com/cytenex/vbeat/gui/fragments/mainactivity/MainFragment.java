/*
 * Shows the home screen of the music section: a tab pager of music pages plus a horizontal preview
 * of at most ten videos taken from the shared video list on MainActivity. The preview is rebuilt
 * by LoadVideoList in three places: when the view is created, on each resume, and when the
 * sync-complete local broadcast arrives. The receiver for that broadcast is registered in
 * onCreateView and unregistered in onDestroyView, so each registration is paired with one view.
 * The host activity must implement OnFragmentInteractionListener, and the "view all" tap is passed
 * to it.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.AllMusicPagerAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.AudioAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.VideoAdaptor;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.splashscreen.SplashScreen;
import com.cytenex.vbeat.gui.video.videoplayer;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.RecyclerTouchListener;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
    PagerAdapter adapter;
    TabLayout tabLayout;
    /**
     * Public and static, so it outlives any single fragment instance; nothing in this fragment
     * reads or writes it.
     */
    public static List<String> tempplaylistpaths = new ArrayList<>();
    ViewPager viewPager;
    AudioAdaptor audioAdaptor;
    VideoAdaptor videoAdaptor;
    RecyclerView videorecyclerview;
    RecyclerView.LayoutManager videomanager;
    TextView tv_viewall;
    private List<AudioDataModel> prefaudioDataModelList = new ArrayList<>();
    private List<VideoDataModel> prefvideoDataModelList = new ArrayList<>();
    /**
     * Holds a prefix of MainActivity.videoDataModelList in the same order, so a position in this
     * list is also a position in the shared list.
     */
    private List<AudioDataModel> tempaudioDataModelList = new ArrayList<>();
    private List<VideoDataModel> tempvideoDataModelList = new ArrayList<>();

    RelativeLayout  splashrelativeLayout;

    /**
     * Set in onAttach and cleared in onDetach; onClick calls it without a null check, so it relies
     * on the fragment being attached.
     */
    private MainFragment.OnFragmentInteractionListener mListener;
    public MainFragment() {}
    public static MainFragment newInstance() {
        return new MainFragment();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        final ViewAllVideosFragment viewAllVideosFragment = new ViewAllVideosFragment();
        if(MainActivity.videoDataModelList.size()<0 && MainActivity.audioplayerlist.size()<=0){
                startActivity(new Intent(getActivity(), SplashScreen.class));
        }
        else
        {
            LoadVideoList(10);
        }
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        videorecyclerview = view.findViewById(R.id.videorecycler);
        videomanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        videorecyclerview.setLayoutManager(videomanager);
        // The adaptor keeps a reference to tempvideoDataModelList, so LoadVideoList's
        // clear-and-refill followed by notifyDataSetChanged updates it in place.
        videoAdaptor = new VideoAdaptor(getActivity(),tempvideoDataModelList);
        videorecyclerview.setAdapter(videoAdaptor);
        tv_viewall = view.findViewById(R.id.tv_viewall);
        tv_viewall.setOnClickListener(this);
        // The page count comes from the tabs already declared in the inflated layout, so the pager
        // and the tabs agree on the number of pages.
        adapter = new AllMusicPagerAdaptor(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // With a limit of 5, up to five pages on each side of the current one stay alive instead
        // of being destroyed when the user swipes away.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        videorecyclerview.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), videorecyclerview, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    // The file is checked on disk at tap time, because the cached list can still
                    // hold entries for videos that have since been deleted.
                    if (Util.isFileAvailable(tempvideoDataModelList.get(position).getPath())) {
                        Util.Broadcast_PauseSong(getActivity());
                        Intent videoplayeractivity = new Intent(getActivity(), videoplayer.class);
                        // The preview is a prefix of the full list, so the preview position also
                        // indexes the copy made on the next line; for example, tapping the third
                        // tile passes index 2 into the full list.
                        videoplayeractivity.putExtra("index", position);
                        // A fresh copy is taken so the player works on a snapshot rather than the
                        // live list that this fragment edits.
                        MainActivity.videoplayerlist = new ArrayList<>(MainActivity.videoDataModelList);
                        startActivity(videoplayeractivity);
                    } else {
                        Toast.makeText(getActivity(), "Video not available/or it is deleted", Toast.LENGTH_SHORT).show();
                        // Removes the entry at the same index from both lists to keep the prefix
                        // relationship, then redraws the preview.
                        tempvideoDataModelList.remove(position);
                        MainActivity.videoDataModelList.remove(position);
                        videoAdaptor.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, final int position) {

            }

            @Override
            public void onFavClick(View view, final int position) {
            }

            @Override
            public void onMenuClick(final int position) {
            }
        }));
        register_SyncCompleted();
        return view;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteractionMain(String Result_forViewAllVideos);
    }
    /**
     * Forwards a result string to the host; it does nothing when the fragment is detached and
     * mListener is null.
     */
    public void onButtonPressed(String Result_forViewAllVideos) {
        if (mListener != null) {
            mListener.onFragmentInteractionMain(Result_forViewAllVideos);
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the interface,
        // instead of failing later in onClick.
        if (context instanceof MainFragment.OnFragmentInteractionListener) {
            mListener = (MainFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView registers it again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(SyncCompletedBroadcast);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        if (tv_viewall == view){
            // The host receives the literal string "true" as the signal to open the full video
            // list.
            mListener.onFragmentInteractionMain("true");
        }
    }
    // Copies at most the first ten videos into the horizontal preview list
    private void LoadVideoList(int limit) {
        tempvideoDataModelList.clear();
        // With 25 videos it copies indices 0 to 9; with 4 it copies all 4; with 0 the list stays
        // empty after the clear.
        if (MainActivity.videoDataModelList.size() >= 10) {
            for (int i = 0; i < limit; i++) {
                tempvideoDataModelList.add(MainActivity.videoDataModelList.get(i));
            }
        } else if (MainActivity.videoDataModelList.size() > 0) {
            for (int i = 0; i < MainActivity.videoDataModelList.size(); i++) {
                tempvideoDataModelList.add(MainActivity.videoDataModelList.get(i));
            }
        }
        // Null on the first call from onCreateView, because the adaptor is created only after this
        // method runs.
        if (videoAdaptor != null)
            videoAdaptor.notifyDataSetChanged();
    }
    /**
     * Setting the same adapter on the ViewPager again makes it rebuild its pages, so the tab pages
     * pick up data from the finished sync.
     */
    private BroadcastReceiver SyncCompletedBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                viewPager.setAdapter(adapter);
            }
            if (MainActivity.videoDataModelList != null && MainActivity.videoDataModelList.size() > 0)
                LoadVideoList(10);
        }
    };
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Lets a ViewPager page switch run the resume logic (title, refresh and analytics) even
        // though the fragment is already resumed.
        if (isVisibleToUser && isResumed())
            onResume();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The pager and the preview are refreshed before the visibility check, so hidden pages
        // also stay current.
        if (adapter != null) {
            viewPager.setAdapter(adapter);
        }
        if (MainActivity.videoDataModelList != null && MainActivity.videoDataModelList.size() > 0)
            LoadVideoList(10);
        if(!getUserVisibleHint()){
            return;
        }
        ((MainActivity) getActivity()).setTitle("Music");
            // && binds tighter than ||, so this sends the user to the splash screen when either
            // list is null, or when both lists are empty.
            if (MainActivity.audioDataModelList == null || MainActivity.videoDataModelList == null || MainActivity.audioDataModelList.size() == 0 && MainActivity.videoDataModelList.size() == 0) {
                startActivity(new Intent(getActivity(), SplashScreen.class));
                getActivity().finish();
            }

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), MainFragment.this.getClass().getSimpleName(), "Home fragment");

        }

    private void register_SyncCompleted() {
        IntentFilter Filter = new IntentFilter(MainActivity.Broadcast_SyncComplete);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(SyncCompletedBroadcast, Filter);
    }
}
