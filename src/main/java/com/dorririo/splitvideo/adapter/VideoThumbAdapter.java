/*
 * Lists VideoItem entries with a name and a thumbnail from Universal Image Loader. A row tap goes
 * to VideoThumbListener with its position and item. The loader and display options are set up once
 * in the constructor and reused for every row. removeItem shrinks the list shared with the caller.
 */
package com.dorririo.splitvideo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Save.stories20Sy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorririo.splitvideo.model.VideoItem;

import java.util.ArrayList;

public class VideoThumbAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Built once with in-memory caching and shared by every thumbnail request.
     */
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    private VideoThumbListener listener;
    private ArrayList<VideoItem> videos;

    public interface VideoThumbListener {
        void onVideoClick(int i, VideoItem videoItem);
    }

    public VideoThumbAdapter(ArrayList<VideoItem> videos, Activity activity, VideoThumbListener listener) {
        this.videos = videos;
        this.activity = activity;
        this.listener = listener;
        // The shared loader must already be initialised before any thumbnail is requested.
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    private void loadThumbnail(ImageView imageView, String path) {
        // The path becomes a file URI and is loaded asynchronously into the view.
        this.imageLoader.displayImage("file:///" + path, imageView, this.displayOptions);
    }

    // Number of rows
    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    // Creates a row holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createVideoViewHolder(viewGroup, i);
    }

    // Binds a row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int i) {
        bindVideo((VideoThumbViewHolder) holder, i);
    }

    public void bindVideo(VideoThumbViewHolder videoThumbViewHolder, @SuppressLint("RecyclerView") final int i) {
        // The item is read at click time, so the listener gets whatever sits at i then.
        videoThumbViewHolder.videoLayout.setOnClickListener(view -> this.listener.onVideoClick(i, this.videos.get(i)));
        videoThumbViewHolder.nameText.setText(this.videos.get(i).getName());
        Log.e("ContentValues", "onBindViewHolder: " + this.videos.get(i).getPath());
        // Clears any previous image left in a recycled holder.
        videoThumbViewHolder.thumbView.setImageBitmap(null);
        // isEmpty covers both null and empty paths, and both get the fallback drawable.
        if (!TextUtils.isEmpty(this.videos.get(i).getPath())) {
            loadThumbnail(videoThumbViewHolder.thumbView, this.videos.get(i).getPath());
        } else {
            videoThumbViewHolder.thumbView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_launcher_background));
        }
    }

    /**
     * Uses the same row layout as VideoListAdapter. The view is inflated unattached, and
     * RecyclerView adds it itself.
     */
    public VideoThumbViewHolder createVideoViewHolder(ViewGroup viewGroup, int i) {
        return new VideoThumbViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false));
    }

    class VideoThumbViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView thumbView;
        RelativeLayout videoLayout;

        VideoThumbViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.Txt_name);
            thumbView = (ImageView) view.findViewById(R.id.Img_thumb);
            videoLayout = (RelativeLayout) view.findViewById(R.id.Linear_video);
        }
    }

    /**
     * Rows from i onward are rebound so their click handlers capture the shifted positions.
     */
    public void removeItem(int i) {
        this.videos.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, this.videos.size());
    }
}
