/*
 * Binds each home-screen category to a row that shows its name, a round image and a horizontal
 * list of items, and opens a fuller listing when the row's see-all label is tapped. Rows flagged
 * as trending show the shared trending video list. Other rows show a capped prefix of the
 * category's playlists, or an empty list when the category has none. Each view-holder owns its
 * layout manager and scratch lists, and onBindViewHolder clears and refills them whenever the
 * holder is reused for another category.
 */
package com.cytenex.vbeat.adaptors.youtube;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Config;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.gui.youtube.seeall.SeeAllActivity;
import com.cytenex.vbeat.model.youtube_home.YoutubeCategoriesModel;
import com.cytenex.vbeat.model.youtube_home.YoutubePlaylistModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class YoutubeHomeMainAdaptor extends RecyclerView.Adapter<YoutubeHomeMainAdaptor.YoutubeHomeMainHolder> {

    Activity activity;
    List<YoutubeCategoriesModel> list;
    /**
     * Shared by every trending row: each trending bind hands this same list instance to a new
     * child adaptor.
     */
    List<YoutubeVideosModel> trendingList;

    /**
     * The lists are kept as given rather than copied, so changes made to them elsewhere appear
     * only after the adaptor is notified.
     */
    public YoutubeHomeMainAdaptor(Activity activity, List<YoutubeCategoriesModel> list, List<YoutubeVideosModel> trendingList) {
        this.activity = activity;
        this.list = list;
        this.trendingList = trendingList;
    }

    @NonNull
    @Override
    public YoutubeHomeMainHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_home_recyclerview_item, parent, false);

        return new YoutubeHomeMainHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YoutubeHomeMainHolder holder, int position) {

        holder.tv_name.setText(list.get(position).getText().toString());
        // The static theme flag is read on every bind, so rows bound after a theme change pick up
        // the new text colour.
        if (MainActivity.isDarkTheme) {
            holder.tv_name.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.tv_name.setTextColor(activity.getResources().getColor(R.color.black));
        }

        if (list.get(position).isTrending()) {
            // A fresh child adaptor is built on each bind, using the three-argument constructor
            // that only trending rows use.
            holder.adaptor = new YoutubeHomeCategoriesAdaptor(activity, trendingList, true);
            holder.recyclerView.setAdapter(holder.adaptor);
            Glide.with(activity).load(list.get(position).getImage()).placeholder(R.drawable.trendingimg).into(holder.iv_category);

        } else {

            // A non-trending row with at least one playlist loads the category image over the
            // generic placeholder; its child adaptor is set further down.
            if (list.get(position).getPlaylists()!=null&&list.get(position).getPlaylists().size() > 0) {

                Glide.with(activity).load(list.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.iv_category);
            } else {
                // A category with no playlists shows none, and the layout's placeholder image, in
                // place of what the recycled holder last showed.
                Glide.with(activity).load(R.drawable.youtube_placeholder).into(holder.iv_category);
                holder.recyclerView.setAdapter(null);
            }
        }

        // Trending rows keep the trending adaptor set above, even when they carry playlists.
        if (!list.get(position).isTrending() && list.get(position).getPlaylists()!=null&&list.get(position).getPlaylists().size() > 0) {

            // The scratch list belongs to the holder and survives recycling, so it must be emptied
            // first or the previous category's playlists would be shown as well.
            holder.tempYoutubePlaylistModel.clear();
            holder.youtubePlaylistModel.clear();
            // Copies the category's playlists into a new list, so trimming below never touches the
            // model's own list.
            holder.youtubePlaylistModel = new ArrayList<>( list.get(position).getPlaylists());

            // show at most the first 10 playlists of the category
            for (int i = 0; i < Config.YOUTUBE_HOMEPAGE_VIDEOS_COUNT; i++) {

                // For example, with 4 playlists and a cap of 10, i = 0..3 add entries and i = 4..9
                // are skipped, so the row shows 4.
                if (holder.youtubePlaylistModel.size() > i) {
                    holder.tempYoutubePlaylistModel.add( holder.youtubePlaylistModel.get(i));
                }
            }


            // Capped rows use the two-argument constructor, unlike the trending branch.
            holder.adaptor = new YoutubeHomeCategoriesAdaptor(activity, holder.tempYoutubePlaylistModel);
            holder.recyclerView.setAdapter(holder.adaptor);

        }
    }

    @Override
    public int getItemCount() {
        // One row per category, including any trending one.
        return list.size();
    }

    /**
     * An inner class, so its click handler reads the adaptor's activity and category list
     * directly.
     */
    public class YoutubeHomeMainHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_category;
        TextView tv_name;
        TextView tv_seeall;
        RecyclerView recyclerView;
        RecyclerView.LayoutManager layoutManager;
        YoutubeHomeCategoriesAdaptor adaptor;
        /**
         * Scratch lists that onBindViewHolder refills on each bind; they are never shared between
         * holders.
         */
        List<YoutubePlaylistModel> youtubePlaylistModel = new ArrayList<>();
        List<YoutubePlaylistModel> tempYoutubePlaylistModel = new ArrayList<>();
        List<YoutubeVideosModel> tempYoutubeVideosModel=new ArrayList<>();


        public YoutubeHomeMainHolder(@NonNull View itemView) {
            super(itemView);


            iv_category = itemView.findViewById(R.id.youtube_home_category_image);
            recyclerView = itemView.findViewById(R.id.youtube_home_itemrecycler);
            // Created once per holder, so each row keeps its own sideways-scrolling layout.
            layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            tv_name = itemView.findViewById(R.id.youtube_home_recycler_category);
            tv_seeall = itemView.findViewById(R.id.youtube_home_recycler_seeall);

            tv_seeall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition is NO_POSITION while the row is being removed or re-laid
                    // out; the check stops list.get from receiving -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {


                        if (list.get(position).isTrending()) {

                            Intent intent = new Intent(activity, YoutubePlaylistActivity.class);
                            // The trending see-all opens the playlist screen with the id "0",
                            // passed as a string.
                            intent.putExtra("playlist_id", Integer.toString(0));
                            activity.startActivity(intent);
                        } else {



                            // Passes the full playlist list, not the capped prefix. Gson turns it
                            // into a single JSON string so it fits in an intent extra, and the
                            // category name and image path travel alongside it.
                            ArrayList<YoutubePlaylistModel> newlist = new ArrayList<>( list.get(position).getPlaylists());
                            Gson gson = new Gson();

                            String listgson = gson.toJson(newlist);
                            Intent intent = new Intent(activity, SeeAllActivity.class);
                            intent.putExtra("list", listgson);
                            intent.putExtra("category_name", list.get(position).getText());
                            intent.putExtra("imagepath", list.get(position).getImage());
                            activity.startActivity(intent);

                        }

                    }
                }
            });

        }
    }
}
