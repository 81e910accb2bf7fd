/*
 * Static factories for two list adapters built on CommonAdapter, plus one preview player that
 * every music list shares. The music adapter draws each BackMusicEntity as a single-choice row. A
 * tap resets the selection flags across the whole list it was given, redraws the rows, calls back,
 * and then starts or stops the shared player. Because the player is static, a tap on another track
 * replaces whatever was previewing.
 */
package com.zalvafen.daqsoft.agritainment.pzh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.base.CommonAdapter.CommonAdapter;
import com.zalvafen.daqsoft.agritainment.pzh.common.Mp3PlayerOnlyPlay;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BackMusicEntity;

import java.util.ArrayList;

/**
 * The forms' list adapters, and the player that previews background music.
 */
public class ResourceAdapter {

    /**
     * Receives the tapped track after the selection flags are updated, so the receiver already
     * sees the new selection.
     */
    public interface onMusicClick {
        void onMusicClick(BackMusicEntity data);
    }

    /** Previews the tapped track; the forms pause and stop it when the page changes. */
    public static Mp3PlayerOnlyPlay player = new Mp3PlayerOnlyPlay(null);

    /**
     * The tracks, the selected one checked. A tap selects the track, tells the listener and
     * previews it; a track without url ("无音乐") stops the preview.
     */
    public static CommonAdapter<BackMusicEntity> getBackMusicAdapter(final onMusicClick listener, Context ctx,
                                                                     final ArrayList<BackMusicEntity> list) {
        // The stock single-choice layout provides a CheckedTextView as text1, which convert relies
        // on.
        return new CommonAdapter<BackMusicEntity>(ctx, list, android.R.layout.simple_list_item_single_choice) {
            @Override
            public void convert(ViewHolder holder, final BackMusicEntity item, int position) {
                CheckedTextView text = holder.getView(android.R.id.text1);
                text.setText(item.getName());
                // The checked state comes from the entity and not from the ListView's choice mode,
                // so it survives row recycling.
                text.setChecked(item.isIsselect());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Identity comparison leaves exactly one entity selected, even when two
                        // tracks have equal fields.
                        for (BackMusicEntity music : list) {
                            music.setIsselect(music == item);
                        }
                        // Redraws the visible rows so the previously checked row loses its tick.
                        notifyDataSetChanged();
                        listener.onMusicClick(item);
                        if (Utils.isnotNull(item.getUrl())) {
                            // Calling playUrl again on the track that is already prepared resumes
                            // it instead of restarting it.
                            player.playUrl(item.getUrl());
                        } else {
                            player.stop();
                        }
                    }
                });
            }
        };
    }

    /** The page titles, in page order. */
    public static CommonAdapter<String> getBoradTitleTrunAdapter(Context ctx, ArrayList<String> titles) {
        // Each title fills text1 of the stock one-line layout, and the list is read live, so edits
        // to titles show after notifyDataSetChanged.
        return new CommonAdapter<String>(ctx, titles, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.<TextView>getView(android.R.id.text1).setText(item);
            }
        };
    }
}
