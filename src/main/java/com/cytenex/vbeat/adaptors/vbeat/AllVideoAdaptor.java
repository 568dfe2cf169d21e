/*
 * Binds a list of VideoDataModel items into RecyclerView rows, each showing a name, a duration and
 * a rounded thumbnail that Glide loads from the video's path, tinted to match the static
 * MainActivity.isDarkTheme flag. A row tap passes its adapter position to the ClickListener. The
 * row's menu icon opens a popup, and which popup depends on playlistAddMenu: the video menu either
 * sends the position to onMenuClick or hides the file through Util and rebinds the rows, and the
 * other menu only sends the position to onMenuClick. The listener has to be set before rows are
 * created, because each holder keeps the listener it was built with.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.List;

public class AllVideoAdaptor extends RecyclerView.Adapter<AllVideoAdaptor.AllVideoHolder> {
     /**
      * Rows are read by position from whichever list reference is current, so updateList changes
      * what both binding and getItemCount see.
      */
     List<VideoDataModel> list;
     Activity activity;
     /**
      * True gives the video menu (add to playlist, hide); false gives the remove-from-playlist
      * menu.
      */
     Boolean playlistAddMenu;
     /**
      * Handed to each holder in onCreateViewHolder, so holders built before a later
      * setOnItemClickListener call keep the old value, which may be null.
      */
     private ClickListener mListener;

     public void setOnItemClickListener(ClickListener listener) {
          this.mListener = listener;
     }


     public AllVideoAdaptor(Activity activity, List<VideoDataModel> list, Boolean playlistAddMenu) {
          this.activity = activity;
          this.list = list;
          this.playlistAddMenu = playlistAddMenu;
     }

     @NonNull
     @Override
     public AllVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          // The row is inflated without attaching, because the RecyclerView attaches it itself;
          // the parent is passed so the layout params from the XML still apply.
          View view = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.allvideorecyclerview, parent, false);
          return new AllVideoHolder(view,mListener);
     }

     @Override
     public void onBindViewHolder(@NonNull AllVideoHolder holder, int position) {
          holder.tv_name.setText(list.get(position).getName());
          holder.tv_duration.setText(list.get(position).getDuration());
          // The image is cropped to fill the view first, and then the cropped bitmap gets a 50 px
          // corner radius, so the rounding sits on the edges that are actually visible.
          RequestOptions requestOptions = new RequestOptions().
                  transform(new CenterCrop(), new RoundedCorners(50));
          // Loading through the activity ties the request to its lifecycle. The placeholder shows
          // until the frame decodes from the file path, and loading into a recycled view replaces
          // that view's earlier request.
          Glide.with(activity)
                  .load(list.get(position).getPath())
                  .placeholder(R.drawable.placeholder)
                  .apply(requestOptions)
                  .into(holder.tv_img);
          // Colours are set on every bind, not once at creation, so a recycled row follows the
          // theme flag as it is read now.
          if (MainActivity.isDarkTheme) {
               holder.border.setBackgroundColor(ContextCompat.getColor(activity, R.color.border));
               holder.menuoptions.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
          } else {
               holder.border.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightgrey));
               holder.menuoptions.setColorFilter(ContextCompat.getColor(activity, R.color.grey), PorterDuff.Mode.SRC_IN);
          }
     }

     @Override
     public int getItemCount() {
          return list.size();
     }

    /**
     * Only the reference is swapped and nothing notifies the RecyclerView here, so callers follow
     * with a notify call before the new rows show.
     */
    public void updateList(List<VideoDataModel> newList){
        list=newList;
    }

     public class AllVideoHolder extends RecyclerView.ViewHolder {
          TextView tv_name, tv_duration;
          ImageView tv_img;
          ImageView border;
          ImageView menuoptions;

          public AllVideoHolder(@NonNull View itemView,ClickListener listener) {
               super(itemView);
               tv_img=itemView.findViewById(R.id.allvideoimg);
               tv_name=itemView.findViewById(R.id.tv_allvideoname);
               tv_duration=itemView.findViewById(R.id.tv_allvideotime);
               border = itemView.findViewById(R.id.videolistviewitemborder);
               menuoptions = itemView.findViewById(R.id.allvideomenu);

               itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if(listener != null){
                              // The position is read at click time. NO_POSITION means the row is
                              // being removed or the data changed before layout caught up, so such
                              // clicks are dropped.
                              int pos = getAdapterPosition();
                              if(pos != RecyclerView.NO_POSITION){
                                   listener.onClick(v, pos);
                              }
                         }
                    }
               });
               menuoptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // The menu opens only when a listener is set, even for the hide item,
                         // which does not call it.
                         if (listener != null) {
                              // pos is fixed when the popup opens and is used later, when an item
                              // is picked.
                              final int pos = getAdapterPosition();
                              if (pos != RecyclerView.NO_POSITION) {
                                  // The popup is anchored to the menu icon so it drops from that
                                  // row.
                                  PopupMenu popupMenu = new PopupMenu(activity, menuoptions);
                                  if (playlistAddMenu) {
                                       popupMenu.inflate(R.menu.videos_menu);
                                       popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            @Override
                                            public boolean onMenuItemClick(MenuItem item) {
                                                 switch (item.getItemId()) {
                                                      case R.id.videos_playlistadd:
                                                           listener.onMenuClick(pos);
                                                           return true;
                                                      case R.id.hide_videos:
                                                           // The row's file path goes to Util.HideFile, and
                                                           // then every visible row is rebound.
                                                           Util.HideFile(activity, false, list.get(pos).getPath());
                                                           notifyDataSetChanged();
                                                           return true;
                                                      default:
                                                           // Returning false reports the item as unhandled.
                                                           return false;
                                                 }
                                            }
                                       });
                                  } else {
                                       popupMenu.inflate(R.menu.audioremoveplaylist);
                                       popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            @Override
                                            public boolean onMenuItemClick(MenuItem item) {
                                                 switch (item.getItemId()) {
                                                      case R.id.playlistremove:
                                                           listener.onMenuClick(pos);
                                                           return true;
                                                      default:
                                                           return false;
                                                 }
                                            }
                                       });
                                  }
                                  popupMenu.show();
                              }
                         }
                    }
               });
          }
     }
}
