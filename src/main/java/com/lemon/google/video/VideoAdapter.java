/*
 * RecyclerView adapter whose pages are inflated empty. The player and the chapter data are wired
 * in by the code that scrolls the pages, which finds each page's holder through the view's tag.
 */
package com.lemon.google.video;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lemon.google.R;
import com.lemon.google.bean.VideoCardBean;
import com.lemon.google.video.widget.ReTokView;

import java.util.List;

/**
 * One full-screen page per chapter: an empty container for the shared player and the ReTokView
 * overlay. TikTokActivity puts the player in when the page plays, so binding sets nothing.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Shared with the caller and never copied; null counts as no pages.
     */
    private List<VideoCardBean> videos;

    /**
     * Keeps the caller's list, so changes to it show after a notify.
     */
    public VideoAdapter(List<VideoCardBean> videos) {
        this.videos = videos;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the page itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tiktok_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Every position gets its own view type, as in RecomVideoAdapter, so each chapter has its own
     * overlay and its once-per-view history event (107) is not used up by an earlier chapter.
     */
    @Override
    public int getItemViewType(int position) {
        // Each view type has its own recycled pool, so a page's holder is reused only for the same
        // position; ten chapters mean ten separately inflated pages.
        return position;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The page's overlay view; it is null if the layout lacks that id.
         */
        public ReTokView controller;
        public FrameLayout container;

        VideoViewHolder(View itemView) {
            super(itemView);
            controller = itemView.findViewById(R.id.tiktok_View);
            container = itemView.findViewById(R.id.container);
            // TikTokActivity holds only the page's view and gets back to this holder by the tag.
            itemView.setTag(this);
        }
    }
}
