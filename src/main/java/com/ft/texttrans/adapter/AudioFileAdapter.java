/*
 * Keeps two lists: data holds every file given or added, and shown holds the subset whose names
 * match the keyword, which is what the RecyclerView displays. filter and setData rebuild shown
 * from data, while addData appends to both and inserts a single row. One MediaPlayer, created on
 * first play and then reused, plays at most one file; playingPath names that file and drives each
 * row's play or pause label. Opening a row stops playback first, and the owner calls release when
 * it is done.
 */
package com.ft.texttrans.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.texttrans.R;
import com.ft.texttrans.model.AudioFile;
import com.ft.texttrans.ui.media.AudioClipActivity;
import com.ft.texttrans.ui.media.AudioPreviewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Audio files found on the device. A row can be played in place; tapping it opens the file in the
 * screen whereTo names: "to_trans" the transcription preview, "to_clip" the clipper (result 1002).
 * setData keeps the given list itself, so addData also grows the caller's list.
 */
public class AudioFileAdapter extends RecyclerView.Adapter<AudioFileAdapter.ViewHolder> {

    private final Context context;
    private final String whereTo;
    /**
     * Starts empty, so addData and filter work before setData is called.
     */
    private ArrayList<AudioFile> data = new ArrayList<>();
    private final List<AudioFile> shown = new ArrayList<>();
    /**
     * The keyword is not lowercased, so "Song" matches nothing while "song" matches "MySong.mp3";
     * the empty string matches every name.
     */
    private String keyword = "";
    private MediaPlayer player;
    /**
     * Path of the file now playing, or null. pause also checks it, so it must be cleared whenever
     * playback stops.
     */
    private String playingPath;

    public AudioFileAdapter(Context context, String whereTo) {
        this.context = context;
        this.whereTo = whereTo;
    }

    public void setData(ArrayList<AudioFile> data) {
        this.data = data;
        // Rebuilt with the current keyword, so a filter set earlier still applies to new data.
        applyFilter();
    }

    public void addData(AudioFile audioFile) {
        data.add(audioFile);
        // Only a match becomes a row, added at the end of shown: with 3 rows it goes in at index
        // 3. A non-match is stored but stays hidden until the keyword changes.
        if (matches(audioFile)) {
            shown.add(audioFile);
            notifyItemInserted(shown.size() - 1);
        }
    }

    /**
     * Shows only the files whose lowercased name contains the keyword; "" shows all.
     */
    public void filter(String keyword) {
        this.keyword = keyword;
        applyFilter();
    }

    private void applyFilter() {
        // Clearing and refilling keeps the same shown list object that getItemCount and binding
        // read.
        shown.clear();
        for (AudioFile audioFile : data) {
            if (matches(audioFile)) {
                shown.add(audioFile);
            }
        }
        // A full refresh, because rows may have moved anywhere.
        notifyDataSetChanged();
    }

    private boolean matches(AudioFile audioFile) {
        // getName must not return null, or filtering throws.
        return audioFile.getName().toLowerCase().contains(keyword);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions index shown, not data, so they refer only to the filtered view.
        AudioFile audioFile = shown.get(position);
        holder.tvName.setText(audioFile.getName());
        holder.tvSize.setText(Formatter.formatFileSize(context, audioFile.getSize()));
        // Labels compare by path, so only the row of the file now playing shows the pause text.
        holder.tvPlay.setText(TextUtils.equals(playingPath, audioFile.getPath()) ? "暂停" : "播放");
        // The lambdas capture the file's path rather than the position, so a click acts on the
        // right file even after the list shifts.
        holder.tvPlay.setOnClickListener(v -> togglePlay(audioFile.getPath()));
        holder.itemView.setOnClickListener(v -> open(audioFile.getPath()));
    }

    private void open(String path) {
        // Playback stops before another screen opens, so the audio does not keep playing behind
        // it.
        pause();
        // For any other whereTo value, a tap only pauses.
        if ("to_clip".equals(whereTo)) {
            AudioClipActivity.launch(context, path);
        } else if ("to_trans".equals(whereTo)) {
            AudioPreviewActivity.startWithPath(context, path);
        }
    }

    private void togglePlay(String path) {
        // Tapping the row that is playing just stops it.
        if (TextUtils.equals(playingPath, path)) {
            pause();
            return;
        }
        // Stops and resets the player if another file is playing, so setDataSource can be called
        // again.
        pause();
        if (player == null) {
            player = new MediaPlayer();
            // Set only once, when the player is created; on completion, pause resets the player
            // and refreshes the labels.
            player.setOnCompletionListener(mp -> pause());
        }
        try {
            player.setDataSource(path);
            // prepare is synchronous: it returns once the file is ready to play.
            player.prepare();
            player.start();
            // Set only after start succeeds, so a file that fails to load leaves playingPath null
            // and its row shows play.
            playingPath = path;
        } catch (IOException e) {
            // reset returns the player to idle, so the next setDataSource call is allowed.
            player.reset();
        }
        // A full refresh, because two rows' labels may change: the old one and the new one.
        notifyDataSetChanged();
    }

    /**
     * Stops the row that is playing, if any.
     */
    public void pause() {
        // A non-null playingPath means the player exists and has started, so stop and reset are
        // valid here.
        if (playingPath != null) {
            player.stop();
            player.reset();
            playingPath = null;
            notifyDataSetChanged();
        }
    }

    public void release() {
        // After release, the next togglePlay creates a new player.
        if (player != null) {
            player.release();
            player = null;
            playingPath = null;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvSize;
        public TextView tvPlay;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.audio_tv_name);
            tvSize = view.findViewById(R.id.audio_tv_size);
            tvPlay = view.findViewById(R.id.audio_tv_play);
        }
    }
}
