/*
 * Lists MediaFile entries with a name and a thumbnail from Universal Image Loader. A row tap goes
 * to VideoListListener with its position and entry. The list is only read here, and no method
 * removes entries.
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
import com.dorririo.splitvideo.model.MediaFile;

import java.util.List;

/**
 * Shows MediaFile entries. Thumbnails are requested through the ImageLoader with a file URI built from each
 * file's absolute path.
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private VideoListListener listener;
    /**
     * The caller's list, read at bind time and at click time.
     */
    private List<MediaFile> videos;

    public interface VideoListListener {
        void onVideoClick(int i, MediaFile mediaFile);
    }

    public VideoListAdapter(List<MediaFile> videos, Activity activity, VideoListListener videoListListener) {
        this.videos = videos;
        this.activity = activity;
        this.listener = videoListListener;
    }

    /**
     * The shared ImageLoader must have been initialised with a configuration before this runs, or
     * it throws. The in-memory caching options are rebuilt on each call.
     */
    private void loadThumbnail(ImageView imageView, String path) {
        ImageLoader.getInstance().displayImage("file:///" + path, imageView, new DisplayImageOptions.Builder().cacheInMemory(true).build());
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
        bindVideo((VideoListViewHolder) holder, i);
    }

    public void bindVideo(VideoListViewHolder videoListViewHolder, @SuppressLint("RecyclerView") final int i) {
        // The entry is looked up at click time, so the listener gets whatever sits at i then.
        videoListViewHolder.videoLayout.setOnClickListener(view -> listener.onVideoClick(i, videos.get(i)));
        videoListViewHolder.nameText.setText(this.videos.get(i).getName());
        // getFile() must be non-null here and below, or the path calls throw.
        Log.e("ContentValues", "onBindViewHolder: " + this.videos.get(i).getFile());
        // Clears the recycled holder's old image before the load starts.
        videoListViewHolder.thumbView.setImageBitmap(null);
        if (!TextUtils.isEmpty(this.videos.get(i).getFile().getAbsolutePath())) {
            // The load is asynchronous, and the image appears when the loader delivers it.
            loadThumbnail(videoListViewHolder.thumbView, this.videos.get(i).getFile().getAbsolutePath());
        } else {
            videoListViewHolder.thumbView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_launcher_background));
        }
    }

    /**
     * onCreateViewHolder delegates here. The view is inflated unattached, and RecyclerView adds it
     * itself.
     */
    public VideoListViewHolder createVideoViewHolder(ViewGroup viewGroup, int i) {
        return new VideoListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false));
    }

    /**
     * Looks up the row's views once per holder.
     */
    class VideoListViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView thumbView;
        RelativeLayout videoLayout;

        VideoListViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.Txt_name);
            thumbView = (ImageView) view.findViewById(R.id.Img_thumb);
            videoLayout = (RelativeLayout) view.findViewById(R.id.Linear_video);
        }
    }
}
