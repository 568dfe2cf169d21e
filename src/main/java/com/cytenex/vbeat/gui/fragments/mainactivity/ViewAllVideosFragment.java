/*
 * Lists every video loaded from the local database, plays a tapped one and adds videos to named
 * playlists. The list lives in the static MainActivity.videoDataModelList: onCreateView and each
 * visible onResume reload it from DbHandler.getAllVideos(0) and hand it to an AllVideoAdaptor, and
 * row and menu taps index back into that same static list by position. selectedPosition holds the
 * last played row; a tap, an activity result or saved state can write it, and onResume scrolls
 * back to it. The playlist dialog shares MainActivity.videoPlaylistNameList and sends each add
 * through Add_Remove_Playlists_Actions.AddVideotoPlaylist with the playlist's index.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.AllVideoAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.PlaylistNameAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.video.videoplayer;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.RecyclerTouchListener;
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.ArrayList;
import java.util.List;

public class ViewAllVideosFragment extends Fragment {

    RecyclerView.LayoutManager layoutManager;
    RecyclerView viewallrecycler;
    AllVideoAdaptor videoAdaptor;
    TextView no_video;
    /**
     * The row to scroll back to; it stays 0 until a tap, a returned result or restored state
     * replaces it.
     */
    int selectedPosition =0;
    DbHandler dbHandler;
    /**
     * The request code checked in onActivityResult; results with any other code are ignored.
     */
    static final int  QUEUE_REQUEST = 3;

    public ViewAllVideosFragment() {
        // Required empty public constructor
    }

    public static ViewAllVideosFragment newInstance() {
        return new ViewAllVideosFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_view_all_videos, container, false);
            dbHandler = new DbHandler(getActivity());
            // Reassigns the static field to a new list copied from the database rows, so code
            // still holding the previous list object keeps seeing that one.
            MainActivity.videoDataModelList =  new ArrayList<>(dbHandler.getAllVideos(0));
            viewallrecycler = view.findViewById(R.id.viewallvideosrecycler);
            // A grid with one column, which lays the rows out like a vertical list.
            layoutManager = new GridLayoutManager(getActivity(), 1);
            no_video = view.findViewById(R.id.all_videos_nodata);
            viewallrecycler.setLayoutManager(layoutManager);
            videoAdaptor = new AllVideoAdaptor(getActivity(), MainActivity.videoDataModelList,true);
            viewallrecycler.setAdapter(videoAdaptor);

            videoAdaptor.setOnItemClickListener(new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    try {
                        // The position indexes the static list, which has to line up with the
                        // adaptor's rows for the right video to open or be removed.
                        if(Util.isFileAvailable(MainActivity.videoDataModelList.get(position).getPath())) {
                            selectedPosition = position;
                            Util.Broadcast_PauseSong(getActivity());
                            Intent intent = new Intent(getActivity(), videoplayer.class);
                            intent.putExtra("index", position);
                            // The copy is taken after the index is put in the intent, so the index
                            // and videoplayerlist describe the same snapshot of rows.
                            MainActivity.videoplayerlist = new ArrayList<>(MainActivity.videoDataModelList);
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(getActivity(), "Video not available/or it is deleted", Toast.LENGTH_SHORT).show();
                            // The database row is removed before the list entry, while position
                            // still points at that video.
                            dbHandler.RemoveDeletedVideoFiles(MainActivity.videoDataModelList.get(position));
                            MainActivity.videoDataModelList.remove(position);
                            videoAdaptor.notifyDataSetChanged();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }

                @Override
                public void onMenuClick(int position) {
                    // Passes the static list itself, so the dialog reads the video at this
                    // position when the user confirms, not when the menu was tapped.
                    AddVideoToPlaylistDialog(position, MainActivity.videoDataModelList);
                }

                @Override
                public void onFavClick(View view, int position) {

                }
            });

            // Only the visible page redraws here; hidden pages are redrawn when onResume runs for
            // them.
            if(getUserVisibleHint()) {
                videoAdaptor.notifyDataSetChanged();
            }


        return view;
    }

    /**
     * There are two ways to add the video. Tapping an existing name in the dialog's list adds it
     * to that playlist index at once. Typing a name and pressing Create adds it to the matching
     * playlist, creating the name first if it is new. The button listeners are set in onShow, so
     * an empty name leaves the dialog open with the input tinted red.
     */
    private void AddVideoToPlaylistDialog(final int position, final List<VideoDataModel> videolist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.alertdialogcustom, null, false);
        final EditText edt_playlistname = view.findViewById(R.id.edt_alertdialog);
        final RecyclerView playlistName_recyclerView = view.findViewById(R.id.alertdialoglist);
        playlistName_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        PlaylistNameAdaptor addvideotoplaylistadaptor = new PlaylistNameAdaptor(getActivity(), MainActivity.videoPlaylistNameList);
        playlistName_recyclerView.setAdapter(addvideotoplaylistadaptor);
        builder.setView(view)
                .setPositiveButton("Create", null)
                .setNegativeButton(android.R.string.cancel,null);

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String newplaylistname = edt_playlistname.getText().toString().trim();
                        if(!newplaylistname.isEmpty()) {
                            // Names are matched exactly and case-sensitively, so "Rock" and "rock"
                            // become two playlists.
                            if (MainActivity.videoPlaylistNameList.contains(newplaylistname)) {
                                Add_Remove_Playlists_Actions.AddVideotoPlaylist(videolist.get(position), MainActivity.videoPlaylistNameList.indexOf(newplaylistname), getActivity());
                            } else {
                                // The new name is appended, so indexOf on it returns the last
                                // index; with three names already stored it returns 3.
                                MainActivity.videoPlaylistNameList.add(newplaylistname);
                                new Add_Remove_Playlists_Actions.SaveVideoPref().execute(getActivity());
                                Toast.makeText(getActivity(), "New List Created", Toast.LENGTH_SHORT).show();
                                Add_Remove_Playlists_Actions.AddVideotoPlaylist(videolist.get(position), MainActivity.videoPlaylistNameList.indexOf(newplaylistname), getActivity());
                            }
                            dialog.dismiss();
                            // Shown after both the existing-name and the new-name paths; the name
                            // is upper-cased only in this message.
                            Toast.makeText(getActivity(), "Video added to " + newplaylistname.toUpperCase() + " playlist", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            ColorStateList colors = ColorStateList.valueOf(getActivity().getResources().getColor(R.color.red));
                            ViewCompat.setBackgroundTintList(edt_playlistname, colors);
                        }

                    }
                });
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

        });

        // The dialog is shown before getButton is called, because getButton returns the buttons
        // only once the dialog is on screen.
        dialog.show();
        dialog.setCancelable(false);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setTextColor(getActivity().getResources().getColor(R.color.grey));
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTextColor(getActivity().getResources().getColor(R.color.homebackground));

        // position is the video row captured from the menu tap, and position1 is the playlist row
        // tapped in this dialog; a tap adds to that playlist and closes the dialog without using
        // the typed text.
        playlistName_recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), playlistName_recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position1) {
                try {
                    Add_Remove_Playlists_Actions.AddVideotoPlaylist(videolist.get(position), position1, getActivity());
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLongClick(View view, int position1) {
            }

            @Override
            public void onMenuClick(int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == QUEUE_REQUEST){
            if (resultCode == Activity.RESULT_OK){
                // The returned row index comes under "key", the same key used for saved state; 0
                // is used when the extra is missing.
                selectedPosition = data.getIntExtra("key",0);
                viewallrecycler.scrollToPosition(selectedPosition);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fragment that is already resumed does not get onResume again when it becomes visible,
        // so it is called here to reload the list and scroll.
        if(isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!getUserVisibleHint())
            return;
        ((MainActivity)getActivity()).setTitle("Videos");
        // Reloads from the database on each visible resume. updateList hands the adaptor the new
        // list object, because the static field no longer refers to the one the adaptor was built
        // with.
        MainActivity.videoDataModelList =  new ArrayList<>(dbHandler.getAllVideos(0));
        videoAdaptor.updateList(MainActivity.videoDataModelList);
        if(MainActivity.videoDataModelList.size()>0){
            no_video.setVisibility(View.GONE);
            // selectedPosition is only scrolled to when the list is non-empty.
            viewallrecycler.scrollToPosition(selectedPosition);
            videoAdaptor.notifyDataSetChanged();
        }else {
            no_video.setVisibility(View.VISIBLE);
        }
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(), "All Videos");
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
        if(savedInstanceState!=null) {
            // onViewStateRestored runs before onResume, so the restored position is in place for
            // the scroll there.
            selectedPosition = savedInstanceState.getInt("key");
        }
    }
}
