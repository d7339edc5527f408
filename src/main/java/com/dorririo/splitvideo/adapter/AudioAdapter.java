/*
 * Binds each VideoRecord to a row showing its file's last-modified time and a size label. A play
 * button and a popup menu forward to AudioListener, which does all file and player work. Each row
 * captures its position at bind time and hands it, with the path at that position, to the
 * listener. removeItem shrinks the list shared with the caller and notifies the RecyclerView, so
 * later rows rebind with their new positions.
 */
package com.dorririo.splitvideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.Save.stories20Sy.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorririo.splitvideo.model.VideoRecord;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list, not a copy, so removeItem changes it for both.
     */
    ArrayList<VideoRecord> audioFiles;
    Context context;
    AudioListener listener;

    public AudioAdapter(ArrayList<VideoRecord> audioFiles, Context context, AudioListener audioListener) {
        this.audioFiles = audioFiles;
        this.context = context;
        this.listener = audioListener;
    }

    // Number of rows
    @Override
    public int getItemCount() {
        return this.audioFiles.size();
    }

    // Creates a row holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AudioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audio, viewGroup, false));
    }

    // Binds a row
    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
        // Every bind resets the icon to play. A recycled holder drops a stale pause icon, and the
        // activity's notifyDataSetChanged turns all rows back to play.
        audioViewHolder.playButton.setImageResource(R.drawable.ic_play_button);
        audioViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(AudioAdapter.this.context, audioViewHolder.moreButton);
                popupMenu.inflate(R.menu.options_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The path is read at click time from the position captured at bind. Every
                        // branch returns false.
                        switch (menuItem.getItemId()) {
                            case R.id.menu_delete:
                                AudioAdapter.this.listener.onDeleteAudio(i, AudioAdapter.this.audioFiles.get(i).getPath());
                                return false;
                            case R.id.menu_set:
                                AudioAdapter.this.listener.onSetRingtone(AudioAdapter.this.audioFiles.get(i).getPath());
                                return false;
                            case R.id.menu_share:
                                AudioAdapter.this.listener.onShareAudio(AudioAdapter.this.audioFiles.get(i).getPath());
                                return false;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        // The row's own play button is passed so the listener can switch its icon.
        audioViewHolder.playButton.setOnClickListener(view -> AudioAdapter.this.listener.onPlayAudio(AudioAdapter.this.audioFiles.get(i).getPath(), audioViewHolder.playButton));
        File file = new File(this.audioFiles.get(i).getPath());
        Date date = new Date(file.lastModified());
        // Date.toString() always uses English names
        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        // The output uses the default locale for the AM/PM marker. For a time of 14:05, the hh:mm
        // a part reads 02:05 PM.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        try {
            // Round trip: the lastModified milliseconds become a Date, its toString is parsed back
            // with the US pattern, then it is reformatted. A parse failure only leaves the date
            // text as the holder had it.
            String formattedDate = outputFormat.format(inputFormat.parse(date.toString()));
            if (!TextUtils.isEmpty(formattedDate)) {
                audioViewHolder.dateText.setText(formattedDate);
            }
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The size label text comes from the record's title.
        audioViewHolder.sizeText.setText("Size : " + this.audioFiles.get(i).getTitle());
    }

    /**
     * Rows from i onward are marked changed so they rebind and capture their shifted positions.
     */
    public void removeItem(int i) {
        this.audioFiles.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, audioFiles.size());
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        ImageView moreButton;
        ImageView playButton;
        TextView sizeText;

        AudioViewHolder(View view) {
            super(view);
            sizeText = view.findViewById(R.id.Txt_size);
            dateText = view.findViewById(R.id.Txt_date);
            playButton = view.findViewById(R.id.Img_pause);
            moreButton = view.findViewById(R.id.Img_more);
        }
    }

    /**
     * Implemented by AudioActivity. Delete receives the position to remove along with the path.
     */
    public interface AudioListener {
        void onDeleteAudio(int position, String path);

        void onPlayAudio(String path, ImageView imageView);

        void onSetRingtone(String path);

        void onShareAudio(String path);
    }
}
