/*
 * Shows the shared list of video playlist names kept in static fields of MainActivity and lets the
 * user open, create or delete playlists. onCreateView binds a PlaylistAdaptor to
 * MainActivity.videoPlaylistNameList and wires row taps, the add button and a swipe callback. Each
 * later change edits that shared list in place and then calls notifyDataSetChanged so the adaptor
 * reads it again. Names map to lists of file paths through
 * MainActivity.videoplaylistPathsHashtable, and a tap checks those paths against
 * MainActivity.videoDataModelList before opening the VideoPlaylist activity. Creations and
 * deletions are saved through Add_Remove_Playlists_Actions tasks, and onResume refreshes the
 * title, the empty-state label and analytics only for the page shown to the user.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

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
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.PlaylistAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.playlists.VideoPlaylist;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.SwipeToDeletePlaylist;

import java.util.List;

/**
 * Holds no playlist data of its own: every name and path lives in MainActivity statics, so edits
 * made on another screen show up after the next notifyDataSetChanged.
 */
public class VideoPlaylistFragment extends Fragment {

    RecyclerView.LayoutManager layoutManager;
    RecyclerView playlistrecycler;
    PlaylistAdaptor playlistNameAdaptor;
    FloatingActionButton addnewplaylist;
    TextView tv_nodata;
    /**
     * The add button sets this before CreatePlaylistDialog runs, so a repeated tap does not open a
     * second dialog; CreatePlaylistDialog clears it again once its dialog is shown.
     */
    boolean isPlaylistDialogOpened =false;

    public VideoPlaylistFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored and no arguments bundle is set, so getArguments stays null in
     * onCreate.
     */
    public static VideoPlaylistFragment newInstance(String param1, String param2) {
        return new VideoPlaylistFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_playlist, container, false);
        addnewplaylist = view.findViewById(R.id.fab_addnewplaylistvideo);
        tv_nodata = view.findViewById(R.id.tv_noplaylistvideo);
        playlistrecycler = view.findViewById(R.id.videoplaylistnameRecycler);
        layoutManager = new LinearLayoutManager(getActivity());
        playlistrecycler.setLayoutManager(layoutManager);
        // The adaptor is given the static list itself, so the adds and removes made elsewhere in
        // this class change what it shows once it is notified.
        playlistNameAdaptor = new PlaylistAdaptor(getActivity(),MainActivity.videoPlaylistNameList,false);
        playlistrecycler.setAdapter(playlistNameAdaptor);
        playlistNameAdaptor.notifyDataSetChanged();
        playlistNameAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                    // The name at the tapped row is the key into the path table; a null entry
                    // means no paths are stored for that name and leads to the toast in the last
                    // branch.
                    if (MainActivity.videoplaylistPathsHashtable.get(MainActivity.videoPlaylistNameList.get(position)) != null) {
                        if (MainActivity.videoplaylistPathsHashtable.get(MainActivity.videoPlaylistNameList.get(position)).size() > 0) {
                            List<String> filepathlist = MainActivity.videoplaylistPathsHashtable.get(MainActivity.videoPlaylistNameList.get(position));
                            // Opens the playlist as soon as any one stored path also appears in
                            // the loaded video library. For paths [a, b] where only b is in the
                            // library, i=0 finds nothing, i=1 matches, and the activity starts
                            // with the row index as "playlistposition". The return leaves both
                            // loops, so only one activity is started.
                            for (int i = 0; i < filepathlist.size(); i++) {
                                for (int j = 0; j < MainActivity.videoDataModelList.size(); j++) {
                                    if (MainActivity.videoDataModelList.get(j).getPath().equals(filepathlist.get(i))) {
                                        Intent intent = new Intent(getActivity(), VideoPlaylist.class);
                                        intent.putExtra("playlistposition", position);
                                        startActivity(intent);
                                        return;
                                    }
                                }
                            }
                            // Reached when the playlist has paths but none of them match a video
                            // in the library, so it is treated as empty, like the two branches
                            // below.
                            Toast.makeText(getActivity(), "No Videos in Playlist", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "No Videos in Playlist", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Videos in Playlist", Toast.LENGTH_SHORT).show();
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

        addnewplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isPlaylistDialogOpened) {
                    isPlaylistDialogOpened = true;
                    CreatePlaylistDialog();
                }
            }
        });
        // Attaches the swipe handling to the recycler created above, so it must run after
        // playlistrecycler is set.
        enableSwipeToDeleteAndUndo();
        return view;
    }


    private void enableSwipeToDeleteAndUndo() {
        // A swipe does not delete anything itself; it only opens the confirmation dialog, which
        // does the removal.
        SwipeToDeletePlaylist swipeToDeleteCallback = new SwipeToDeletePlaylist(getActivity()) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                final int position = viewHolder.getAdapterPosition();
                final String fileToDelete = playlistNameAdaptor.getData().get(position);
                // The name is read before the dialog opens, so the message and the later removal
                // both use the name that was at the swiped row.
                final String playlistname = MainActivity.videoPlaylistNameList.get(position);

                DeletePlaylistAlertDialog(playlistname, position);

            }
        };
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(playlistrecycler);
    }

    /**
     * On Yes, the order is: the name leaves the shared list by position, the list is redrawn and
     * the empty label updated, then the name's entry is dropped from the path table and a
     * background RemoveVideoPlaylist task is started with the name. Cancelable is off, so the user
     * must pick Yes or No.
     */
    private void DeletePlaylistAlertDialog(final String playlistname, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setMessage("Do you want to Delete "+playlistname+" ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        MainActivity.videoPlaylistNameList.remove(position);
                        playlistNameAdaptor.notifyDataSetChanged();
                        if(MainActivity.videoPlaylistNameList.size()>0){
                            tv_nodata.setVisibility(View.GONE);
                        }else {
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                        MainActivity.videoplaylistPathsHashtable.remove(playlistname);
                       new Add_Remove_Playlists_Actions.RemoveVideoPlaylist().execute(getActivity(),playlistname);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // ItemTouchHelper leaves a swiped row moved off screen, and rebinding the
                        // data puts it back in place when the user keeps the playlist.
                        playlistNameAdaptor.notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setTitle("");
        dialog.show();

        // getButton only returns the buttons after dialog.show(), which is why the colours are set
        // here and not on the builder.
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.grey));

        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.homebackground));
    }


    /**
     * The builder gets null listeners, and the real ones are set on the buttons in onShow. A click
     * listener set directly on the button replaces the dialog's default dismiss, so the dialog
     * stays open while the typed name is empty or already taken.
     */
    private void CreatePlaylistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.alertdialogcustom, null, false);
        final EditText edt_playlistname = view.findViewById(R.id.edt_alertdialog);
        TextView dialogHeader = view.findViewById(R.id.tv_dialogheader);
        dialogHeader.setText("New Playlist");
        edt_playlistname.setMaxLines(1);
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
                        // An empty or whitespace-only name tints the input red and leaves the
                        // dialog open. A name already in the list (exact, case-sensitive match)
                        // does the same and also shows a toast.
                        if(!newplaylistname.isEmpty()) {
                            if (!MainActivity.videoPlaylistNameList.contains(newplaylistname)) {
                                MainActivity.videoPlaylistNameList.add(newplaylistname);
                                // Right after an add the list has at least one entry, so only the
                                // GONE branch can run here.
                                if(MainActivity.videoPlaylistNameList.size()>0){
                                    tv_nodata.setVisibility(View.GONE);
                                }else {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                }
                                playlistNameAdaptor.notifyDataSetChanged();
                                // Only the name is added here, and no entry is put into the path
                                // table for it.
                                new Add_Remove_Playlists_Actions.SaveVideoPref().execute(getActivity());
                                dialog.dismiss();
                            }
                            else {
                                Toast.makeText(getActivity(), "Playlist already exist", Toast.LENGTH_SHORT).show();
                                ColorStateList colors = ColorStateList.valueOf(getActivity().getResources().getColor(R.color.red));
                                ViewCompat.setBackgroundTintList(edt_playlistname, colors);
                            }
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

        // show must come before the getButton calls below, because the buttons exist only once the
        // dialog is shown.
        dialog.show();
        dialog.setCancelable(false);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.grey));
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.homebackground));
        // Clears the guard as soon as the dialog is displayed; from here on, the add button can
        // set it again.
        isPlaylistDialogOpened = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fragment that is already resumed does not get onResume again when its hint turns on,
        // so it is called here to refresh the title, the list and analytics.
        if(isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages return early, so only the page shown to the user sets the activity title
        // and reports a screen view.
        if(!getUserVisibleHint()) return;
        ((MainActivity)getActivity()).setTitle("Video Playlists");
        // The adaptor is notified only when there are names; an empty list just shows the label.
        if(MainActivity.videoPlaylistNameList.size()>0){
            playlistNameAdaptor.notifyDataSetChanged();
            tv_nodata.setVisibility(View.GONE);
        }else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                this.getClass().getSimpleName(), "Video Playlist Name");
    }
}
