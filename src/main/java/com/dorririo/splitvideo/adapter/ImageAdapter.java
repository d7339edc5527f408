/*
 * Lists image records with their name and a thumbnail decoded straight from each file. Taps and
 * deletes go to ImageListener, and removeItem then shrinks the list shared with the caller.
 */
package com.dorririo.splitvideo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Save.stories20Sy.R;
import com.dorririo.splitvideo.model.VideoRecord;

import java.util.ArrayList;

/**
 * Rows of images, each with a tap area and a delete area. Both callbacks receive the position
 * captured at bind time, and only while that position still holds the row's record: a removed
 * row that is still on screen does nothing.
 */
public class ImageAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, made public. The click checks and removeItem both work on it.
     */
    public ArrayList<VideoRecord> images;
    private Activity activity;
    private ImageListener listener;

    public interface ImageListener {
        void onImageClick(int i, VideoRecord image);

        void onImageDelete(int i, String path);
    }

    public ImageAdapter(ArrayList<VideoRecord> images, Activity activity, ImageListener imageListener) {
        this.images = images;
        this.activity = activity;
        this.listener = imageListener;
    }

    // Number of rows
    @Override
    public int getItemCount() {
        return this.images.size();
    }

    // Creates a row holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImageViewHolder(viewGroup, i);
    }

    // Binds a row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int i) {
        bindImage((ImageViewHolder) holder, i);
    }

    public void bindImage(ImageViewHolder imageViewHolder, @SuppressLint("RecyclerView") final int i) {
        // Captured so the handlers can compare it with the current list. Example: a row bound at 2
        // sits at 1 after removeItem(0), so indexOf returns 1 and taps are ignored until the row
        // rebinds. If an equal record sits earlier, indexOf returns that index and this row never
        // fires.
        final VideoRecord image = this.images.get(i);
        imageViewHolder.videoLayout.setOnClickListener(view -> { if (images.indexOf(image) == i) listener.onImageClick(i, image); });
        imageViewHolder.nameText.setText(this.images.get(i).getName());
        // Clears the recycled holder's old bitmap before the new one is set.
        imageViewHolder.thumbView.setImageBitmap(null);
        if (!TextUtils.isEmpty(this.images.get(i).getPath())) {
            // Decoded on each bind with no caching. decodeFile returns null for an unreadable
            // file, which leaves the view empty.
            imageViewHolder.thumbView.setImageBitmap(BitmapFactory.decodeFile(this.images.get(i).getPath()));
        } else {
            // TextUtils.isEmpty treats null the same as empty, so both get this fallback.
            imageViewHolder.thumbView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_launcher_background));
        }
        imageViewHolder.deleteLayout.setOnClickListener(view -> { if (images.indexOf(image) == i) ImageAdapter.this.listener.onImageDelete(i, image.getPath()); });
    }

    /**
     * onCreateViewHolder delegates here. The view is inflated without attaching to the parent
     * because RecyclerView attaches it itself.
     */
    public ImageViewHolder createImageViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image, viewGroup, false));
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout deleteLayout;
        TextView nameText;
        ImageView thumbView;
        RelativeLayout videoLayout;

        ImageViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.Txt_name);
            thumbView = (ImageView) view.findViewById(R.id.Img_thumb);
            videoLayout = (RelativeLayout) view.findViewById(R.id.Linear_video);
            deleteLayout = (RelativeLayout) view.findViewById(R.id.Relative_delete);
        }
    }

    /**
     * After removal, rows from i on are rebound, capture their new positions and so pass the
     * indexOf check again.
     */
    public void removeItem(int i) {
        this.images.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, images.size());
    }
}
