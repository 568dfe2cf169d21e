/*
 * Drives a home-screen RecyclerView in one of two modes fixed by the constructor: a playlist mode
 * backed by YoutubePlaylistModel entries and a trending mode backed by YoutubeVideosModel entries.
 * Binding switches on isTrending, while row count and clicks switch on whether the playlist list
 * is null; each constructor sets only one of the two lists. Tapping a playlist opens
 * YoutubePlaylistActivity with its id and records a visit for the category that holds it. Tapping
 * a trending video opens the same activity with id 0 and the row position. Visit counts are read
 * and written through Util per category id.
 */
package com.cytenex.vbeat.adaptors.youtube;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.model.youtube_home.YoutubeCategoriesModel;
import com.cytenex.vbeat.model.youtube_home.YoutubePlaylistModel;
import com.cytenex.vbeat.model.youtube_home.YoutubePrefrencesModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class YoutubeHomeCategoriesAdaptor extends RecyclerView.Adapter<YoutubeHomeCategoriesAdaptor.YoutubeHomeCategoriesHolder> {
    Activity activity;
    List<YoutubePlaylistModel> list;
    List<YoutubeVideosModel> vidlist;
    boolean isTrending=false;



    /**
     * Playlist mode: vidlist stays null and isTrending stays false.
     */
    public YoutubeHomeCategoriesAdaptor(Activity activity, List<YoutubePlaylistModel> list){
        this.activity =  activity;
        this.list = list;
    }
    /**
     * Trending mode: list stays null, which is what makes getItemCount and clicks use vidlist;
     * isTrending needs to be true here, since the other binding branch reads list.
     */
    public YoutubeHomeCategoriesAdaptor(Activity activity, List<YoutubeVideosModel> vidlist, boolean isTrending){
        this.activity =  activity;
        this.vidlist = vidlist;
        this.isTrending = isTrending;
    }

    public class YoutubeHomeCategoriesHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_playlist_count,tv_duration;
        ImageView iv_item;
        RelativeLayout playlist_rel;

        public YoutubeHomeCategoriesHolder(@NonNull View itemView) {
            super(itemView);
            //Id find is here
            iv_item = itemView.findViewById(R.id.youtube_home_item_btn);
            playlist_rel = itemView.findViewById(R.id.youtube_home_playlist_rel);
            tv_playlist_count = itemView.findViewById(R.id.youtube_home_playlist_count);
            tv_duration = itemView.findViewById(R.id.youtube_home_playlist_item_duration);
            tv_name = itemView.findViewById(R.id.youtube_home_playlist_item_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        Intent intent = new Intent(activity,YoutubePlaylistActivity.class);
                        // A non-null list means playlist mode; otherwise the row position goes in
                        // as an extra next to the fixed id 0.
                        if(list!=null) {
                            intent.putExtra("playlist_id",Integer.toString(list.get(position).getId()));
                            SaveCategoryPrefrences(list.get(position).getId());
                        }
                        else{
                            intent.putExtra("playlist_id",Integer.toString(0));
                            intent.putExtra("position",position);
                        }
                        activity.startActivity(intent);
                    }
                }
            });

        }

        // Counts a visit for the category that contains the given playlist
        private void SaveCategoryPrefrences(Integer id) {

            // Stays -1 when no stored category contains the playlist, and the visit is then
            // counted under -1.
            int category_id=-1;
            Youtube_DB_Data_Handler youtube_db_data_handler = new Youtube_DB_Data_Handler(activity);
            List<YoutubeCategoriesModel> cat = new ArrayList<>(youtube_db_data_handler.Load_Categories_List_FromDatabase());
            for(int x=0;x<cat.size();x++){
                for(int i=0;i<cat.get(x).getPlaylists().size();i++){
                    // Objects.equals compares the ids by value, so boxed Integer ids match even
                    // outside the small-value cache.
                    if(Objects.equals(cat.get(x).getPlaylists().get(i).getId(),id)){
                        category_id = cat.get(x).getId();
                        break;
                    }
                }
            }

            // This local list holds preferences and shadows the adapter's playlist field inside
            // this method; the copy gives a list that add can extend.
            List<YoutubePrefrencesModel> list = new ArrayList<>(Util.GetYoutubePrefrences(activity));

            int index =-1;
            for(int i=0;i<list.size();i++){
                if(list.get(i).getId()==category_id){
                    index = i;
                    break;
                }
            }

            // An existing entry is incremented, otherwise one is appended with count 1; e.g.
            // stored [{3, 4}] and category 3 gives [{3, 5}], while category 7 gives [{3, 4}, {7,
            // 1}].
            if(index>-1){
                int c = list.get(index).getCount();
                list.get(index).setCount(c+1);
            }else{
                list.add(new YoutubePrefrencesModel(category_id,1));
            }
            Util.SaveYoutubePrefrences(activity,list);

        }
    }


    @NonNull
    @Override
    public YoutubeHomeCategoriesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_home_item,parent,false);
        return  new YoutubeHomeCategoriesHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull YoutubeHomeCategoriesHolder holder, int position) {

        // Each branch sets both playlist_rel and tv_duration visibility because holders are
        // recycled across rows.
        if(isTrending){
            holder.playlist_rel.setVisibility(View.GONE);
            holder.tv_duration.setVisibility(View.VISIBLE);
            holder.tv_name.setText(vidlist.get(position).getTitle());
            holder.tv_duration.setText(Util.SecToMin(vidlist.get(position).getDurationInSec()));
            Glide.with(activity)
                    .load(vidlist.get(position).getThumbnail())
                    .placeholder(R.drawable.logo)
                    .into(holder.iv_item);

        }else{
            holder.playlist_rel.setVisibility(View.VISIBLE);
            holder.tv_duration.setVisibility(View.GONE);
            holder.tv_name.setText(list.get(position).getTitle());
            // The video count gets a plus suffix, e.g. 12 shows as "12+".
            holder.tv_playlist_count.setText(Integer.toString(list.get(position).getVideos_count())+"+");
            Glide.with(activity)
                    .load(list.get(position).getThumbnail())
                    .placeholder(R.drawable.logo)
                    .into(holder.iv_item);

        }




        if(MainActivity.isDarkTheme){
        }else{
        }

    }

    @Override
    public int getItemCount() {

        // list is null only in trending mode, so this picks the list the constructor filled.
        if(list!=null)
            return list.size();
        else
            return vidlist.size();
    }

}
