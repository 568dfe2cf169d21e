/*
 * Shows the playlist names held in MainActivity's static musicPlaylistNameList and lets the user
 * open, create and delete playlists. onCreateView gives that shared list to a PlaylistNameAdaptor,
 * and every add or remove on the list is followed by notifyDataSetChanged, which is how the screen
 * updates. Tapping a row opens MusicPlaylist only when at least one stored path of that playlist
 * matches a loaded audio file. The floating button opens a naming dialog that appends the name and
 * persists it through SavePref. Swiping a row asks for confirmation before removing the name, its
 * playlistPathsHashtable entry and the stored playlist through RemovePlaylist.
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
import android.widget.RelativeLayout;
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
import com.cytenex.vbeat.adaptors.vbeat.PlaylistNameAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.playlists.MusicPlaylist;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.SwipeToDeletePlaylist;

import java.util.List;

public class PlaylistFragment extends Fragment {
    /**
     * Adapter given MainActivity.musicPlaylistNameList; the positions it reports are used as
     * indexes into that same static list by the click, swipe and delete handlers.
     */
    PlaylistNameAdaptor playlistNameAdaptor;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Empty-state label, shown when the playlist name list has no entries and hidden otherwise.
     */
    TextView tv_nodata;
    RelativeLayout mainRelativeLayout;
    FloatingActionButton addnewplaylist;
    RecyclerView playlistrecycler;

    public static PlaylistFragment newInstance(String param1, String param2) {
        return new PlaylistFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        mainRelativeLayout = view.findViewById(R.id.music_playlist_name_mainrel);
        addnewplaylist = view.findViewById(R.id.fab_addnewplaylist);
        tv_nodata = view.findViewById(R.id.tv_noplaylist);
        playlistrecycler = view.findViewById(R.id.playlistnameRecycler);
        layoutManager = new LinearLayoutManager(getActivity());
        playlistrecycler.setLayoutManager(layoutManager);
        playlistNameAdaptor = new PlaylistNameAdaptor(getActivity(), MainActivity.musicPlaylistNameList);
        playlistrecycler.setAdapter(playlistNameAdaptor);
        playlistNameAdaptor.notifyDataSetChanged();

        playlistNameAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A playlist counts as playable only when three things hold: the hashtable has an
                // entry for its name, that entry is non-empty, and at least one of its paths
                // matches a loaded audio file. Each failing case ends in the same toast.
                if (MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position)) != null) {
                    if (MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position)).size() > 0) {
                        List<String> path = MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position));
                        // This nested scan compares every stored path against every loaded file
                        // and stops at the first match. For paths [a, b] where only b is on the
                        // device, a is checked against the whole audio list, then b matches and
                        // MusicPlaylist starts.
                        for (int i = 0; i < path.size(); i++) {
                            for (int j = 0; j < MainActivity.audioDataModelList.size(); j++) {
                                if (MainActivity.audioDataModelList.get(j).getPath()
                                        .equals(path.get(i))) {
                                    Intent intent = new Intent(getActivity(), MusicPlaylist.class);
                                    // Only the row position is passed, as an index into
                                    // musicPlaylistNameList, not the playlist name itself.
                                    intent.putExtra("playlistposition", position);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                        // Reached when none of the stored paths matches a loaded file, for example
                        // when every song of the playlist is gone from the device.
                        Toast.makeText(getActivity(), "No Songs in Playlist", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "No Songs in Playlist", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Songs in Playlist", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMenuClick(int position) {
            }

            @Override
            public void onFavClick(View view, int selectedPosition) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });
        addnewplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatePlaylistDialog();
            }
        });

        enableSwipeToDeleteAndUndo();
        return view;
    }

    /**
     * Hooks a SwipeToDeletePlaylist callback to the recycler. A swipe does not delete anything by
     * itself; it opens the confirmation dialog with the swiped row's name and position.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeletePlaylist swipeToDeleteCallback = new SwipeToDeletePlaylist(getActivity()) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                final int position = viewHolder.getAdapterPosition();
                final String playlistname = playlistNameAdaptor.getData().get(position);
                // The name shown and deleted comes from the shared list at the adapter position,
                // so the adapter and the list must agree on indexes.
                String alertdialogname = MainActivity.musicPlaylistNameList.get(position);
                DeletePlaylistAlertDialog(alertdialogname, position);
            }
        };
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(playlistrecycler);
    }


    /**
     * Confirmation dialog for deleting one playlist. It is built non-cancellable, so back presses
     * and outside touches do not close it and one of the two buttons decides.
     */
    private void DeletePlaylistAlertDialog(final String playlistname, final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        alertDialog.setMessage("Do you want to Delete " + playlistname + " ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Removal happens in three steps: by position from the name list, then by
                        // name from playlistPathsHashtable, then from storage through
                        // RemovePlaylist.
                        MainActivity.musicPlaylistNameList.remove(position);
                        playlistNameAdaptor.notifyDataSetChanged();
                        // The empty-state label is updated here because onResume is not run again
                        // after a delete.
                        if (MainActivity.musicPlaylistNameList.size() > 0) {
                            tv_nodata.setVisibility(View.GONE);
                        } else {
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                        MainActivity.playlistPathsHashtable.remove(playlistname);
                        new Add_Remove_Playlists_Actions.RemovePlaylist().execute(getActivity(), playlistname);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Refreshing the adapter even on No brings the swiped row back into place, since
                // ItemTouchHelper leaves it moved aside.
                playlistNameAdaptor.notifyDataSetChanged();
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setTitle("");
        alertDialog1.show();
        // The dialog buttons exist only once the dialog has been shown, so their colours are
        // applied after show().
        final Button cancelButton = alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setTextColor(getResources().getColor(R.color.grey));
        final Button okButton = alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setTextColor(getResources().getColor(R.color.homebackground));
    }

    /**
     * Dialog for naming a new playlist. A name is accepted only when, after trimming, it is
     * non-empty and not already in the list.
     */
    private void CreatePlaylistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout = getActivity().getLayoutInflater().inflate(R.layout.alertdialogcustom, null, false);
        final EditText edt_playlistname = customLayout.findViewById(R.id.edt_alertdialog);
        TextView headertext = customLayout.findViewById(R.id.tv_dialogheader);
        headertext.setText("New Playlist");
        // The Create listener is null here and installed in onShow instead. A builder listener
        // would always dismiss the dialog, but this one must keep it open for empty or duplicate
        // names.
        builder.setView(customLayout).setPositiveButton("Create", null)
                .setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button poitivebuttion = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativebutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                poitivebuttion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String text = edt_playlistname.getText().toString().trim();
                        if (!text.isEmpty()) {
                            // The check is an exact, case-sensitive match. Entering " Road " when
                            // "Road" exists leaves the dialog open with no message, while "road"
                            // would be added.
                            if (!MainActivity.musicPlaylistNameList.contains(text)) {
                                MainActivity.musicPlaylistNameList.add(text);
                                if (MainActivity.musicPlaylistNameList.size() > 0) {
                                    tv_nodata.setVisibility(View.GONE);
                                } else {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                }
                                playlistNameAdaptor.notifyDataSetChanged();
                                // Saves through SavePref. The new name gets no entry in
                                // playlistPathsHashtable here, so tapping it shows the no-songs
                                // toast.
                                new Add_Remove_Playlists_Actions.SavePref().execute(getActivity());
                                dialog.dismiss();
                            }
                        } else {
                            // An empty or whitespace-only entry tints the field red and keeps the
                            // dialog open.
                            ColorStateList red = ColorStateList.valueOf(getActivity().getResources().getColor(R.color.red));
                            ViewCompat.setBackgroundTintList(edt_playlistname, red);
                        }
                    }
                });
                negativebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
        // Set after show(); from then on only Create or Cancel can close the dialog.
        dialog.setCancelable(false);
        final Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setTextColor(getResources().getColor(R.color.grey));
        final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setTextColor(getResources().getColor(R.color.homebackground));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls onResume when the fragment becomes visible while already resumed, because onResume
        // skips its work while the hint is false.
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
        ((MainActivity) getActivity()).setTitle("Music Playlists");
        if (MainActivity.musicPlaylistNameList.size() > 0) {
            playlistNameAdaptor.notifyDataSetChanged();
            tv_nodata.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
        }
        // Reports this screen to Firebase Analytics under the class's simple name.
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), getClass().getSimpleName(), "Music Playlist Name");
    }
}
