/*
 * Manages the list of music playlist names: showing them, opening one, creating one and deleting
 * one by swiping. The adaptor is built on MainActivity.musicPlaylistNameList itself, so each
 * change edits that shared list and then calls notifyDataSetChanged. The songs in each playlist
 * are looked up in MainActivity.playlistPathsHashtable by playlist name. Creations and deletions
 * are saved through the Add_Remove_Playlists_Actions tasks after the in-memory state has changed.
 * The tv_nodata label is toggled wherever the list size can change, so it shows only when no
 * playlists exist.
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
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.PlaylistAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.playlists.MusicPlaylist;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.SwipeToDeletePlaylist;

import java.util.List;

public class MusicPlaylistFragment extends Fragment {
    RecyclerView recycler;
    RecyclerView.LayoutManager layoutManager;
    FloatingActionButton fb_newplaylist;
    PlaylistAdaptor playlistAdaptor;
    /**
     * Guards the new-playlist button against a second tap that would start another dialog while
     * CreatePlaylistDialog is still running; it is reset once the dialog has been shown.
     */
    boolean isPlaylistDialogOpened=false;
    TextView tv_nodata ;
    public MusicPlaylistFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_music_playlist, container, false);
        tv_nodata =view.findViewById(R.id.tv_music_playlist_nodata);
        fb_newplaylist=view.findViewById(R.id.add_new_music_playlist);
        recycler=view.findViewById(R.id.frag_music_playlist_recycler);
        layoutManager=new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        playlistAdaptor = new PlaylistAdaptor(getActivity(),MainActivity.musicPlaylistNameList,true);
        recycler.setAdapter(playlistAdaptor);
        playlistAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Three cases show the same toast: the name has no entry in the table, the entry
                // has no paths, or none of its paths is found in the library.
                if(MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position)) != null)
                {
                    if(MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position)).size()>0) {
                        List<String> templist = MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position));
                        int count = 0;
                        // Open the playlist only if at least one of its songs is still in the library
                        loop1:
                        for (int k = 0; k < templist.size(); k++) {
                            for (int i = 0; i < MainActivity.audioDataModelList.size(); i++) {
                                if (MainActivity.audioDataModelList.get(i).getPath().equals(templist.get(k))) {
                                    Intent playlistintent = new Intent(getActivity(), MusicPlaylist.class);
                                    // Only the index of the name is passed, so the playlist
                                    // activity must read the same shared name list in the same
                                    // order.
                                    playlistintent.putExtra("playlistposition", position);
                                    startActivity(playlistintent);
                                    count = 1;
                                    break loop1;
                                }
                            }
                        }
                        if(count == 0)
                            Toast.makeText(getActivity(), "No Songs in Playlist", Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(getActivity(), "No Songs in Playlist", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(getActivity(), "No Songs in Playlist", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }

            @Override
            public void onMenuClick(int pos) {

            }
        });
        fb_newplaylist.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(!isPlaylistDialogOpened) {
                    isPlaylistDialogOpened=true;
                    CreatePlaylistDialog();
                }
            }
        });
        enableSwipeToDeleteAndUndo();
        return view;
    }

    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeletePlaylist swipeToDeletePlaylist = new  SwipeToDeletePlaylist(getActivity()) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                // The row is already swiped off screen at this point; it stays gone only if the
                // user confirms, because "No" redraws the list.
                final int position = viewHolder.getAdapterPosition();
                final String menuposition_playlistname = playlistAdaptor.getData().get(position);
                // Looked up by adaptor position in the shared list, which is the same list the
                // adaptor shows.
                final String item = MainActivity.musicPlaylistNameList.get(position);
                DeletePlaylistAlertDialog(item, position);
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeletePlaylist);
        itemTouchhelper.attachToRecyclerView(recycler);
    }

    private void DeletePlaylistAlertDialog(final String playlistname, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            builder.setMessage("Do you want to Delete " + playlistname + " ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Removes by index first and by name afterwards: the index
                                    // updates the visible list, and the captured name clears the
                                    // paths table and the saved copy.
                                    MainActivity.musicPlaylistNameList.remove(position);
                                    playlistAdaptor.notifyDataSetChanged();
                                    if (MainActivity.musicPlaylistNameList.size() > 0)
                                        tv_nodata.setVisibility(View.GONE);
                                    else
                                        tv_nodata.setVisibility(View.VISIBLE);

                                    MainActivity.playlistPathsHashtable.remove(playlistname);
                                    // Runs after the in-memory removal, so the UI is already
                                    // updated when the saved data changes.
                                    new Add_Remove_Playlists_Actions.RemovePlaylist().execute(getActivity(), playlistname);

                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // it wont delete the item. so call notifyDatasetchanged
                            playlistAdaptor.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setTitle("");
            alert.show();
            // getButton returns null until the dialog is shown, so the colours can only be set
            // after show().
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.grey));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.homebackground));
    }

    private void CreatePlaylistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view=getActivity().getLayoutInflater().inflate(R.layout.alertdialogcustom,null,false);
        final EditText edt_playlistname=view.findViewById(R.id.edt_alertdialog);
        TextView tv_dialogheader=view.findViewById(R.id.tv_dialogheader);
        edt_playlistname.setMaxLines(1);
        tv_dialogheader.setText("New Playlist");

        // Null listeners here, with the real ones attached in onShow, stop the builder's default
        // behaviour of dismissing on every button press; an invalid name therefore keeps the
        // dialog open.
        builder.setView(view)
                // Add action buttons
                .setPositiveButton("Create", null)
                .setNegativeButton(android.R.string.cancel,null);

        final AlertDialog dialog= builder.create();
        dialog. setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button create_button = dialog. getButton(AlertDialog.BUTTON_POSITIVE);
                Button cancel_button = dialog. getButton(AlertDialog.BUTTON_NEGATIVE);
                create_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimming makes an input of only spaces count as empty, which tints the
                        // field red instead of creating a playlist.
                        String playlistname = edt_playlistname.getText().toString().trim();
                        if(!playlistname.isEmpty()) {
                            // Uses an exact, case-sensitive match, so "Rock" and "rock" can both
                            // exist while a second "Rock" is rejected with a toast.
                            if(!MainActivity.musicPlaylistNameList.contains(playlistname) ){
                                MainActivity.musicPlaylistNameList.add(playlistname);
                                if(MainActivity.musicPlaylistNameList.size()>0)
                                    tv_nodata.setVisibility(View.GONE);
                                else
                                    tv_nodata.setVisibility(View.VISIBLE);
                                playlistAdaptor.notifyDataSetChanged();
                                // Saves the updated name list; the new playlist has no entry in
                                // playlistPathsHashtable yet, so opening it shows "No Songs in
                                // Playlist".
                                new Add_Remove_Playlists_Actions.SavePref().execute(getActivity());
                                dialog.dismiss();
                            }
                            else{
                                Toast.makeText(getActivity(), "Playlist already exist", Toast.LENGTH_SHORT).show();
                                ColorStateList csl = ColorStateList.valueOf(getActivity().getResources().getColor(R.color.red));
                                // The red tint stays on the field after this; nothing in the
                                // dialog clears it when the user edits the text.
                                ViewCompat.setBackgroundTintList(edt_playlistname,csl);
                            }
                        }
                        else {

                            ColorStateList csl = ColorStateList.valueOf(getActivity().getResources().getColor(R.color.red));  //getting color dynamically
                            ViewCompat.setBackgroundTintList(edt_playlistname,csl);
                        }
                    }
                });

                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });
        dialog. show();
        // Set after show(), so from then on only the Cancel and Create buttons close the dialog,
        // not back or a touch outside it.
        dialog. setCancelable(false);
        dialog. getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.grey));
        dialog. getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.homebackground));
        // show() does not wait for the user, so this runs straight after the dialog appears, not
        // when it closes.
        isPlaylistDialogOpened=false;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager page switch does not resume an already resumed fragment, so this calls
        // onResume by hand to refresh the title and list.
        if (isVisibleToUser && isResumed())
            onResume();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(!getUserVisibleHint()){
            return;
        }
        ((MainActivity) getActivity()).setTitle("Music Playlists");
        // Refreshes on each visible resume, because another screen may have changed the shared
        // name list while this one was hidden.
        if (MainActivity.musicPlaylistNameList.size() > 0) {
            playlistAdaptor.notifyDataSetChanged();
            tv_nodata.setVisibility(View.GONE);
        } else
            tv_nodata.setVisibility(View.VISIBLE);
    }
}
