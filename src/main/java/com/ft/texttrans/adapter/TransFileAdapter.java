/*
 * Lists transcribed files, with each row showing the name, the creation time and a status text
 * from TransFileRepository, taking its items from getData() of BaseListAdapter. Tapping a row
 * opens the audio or video detail screen for that file. Tapping the option icon hands the file to
 * the listener set through setOptionClickListener.
 */
package com.ft.texttrans.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.ui.file.AudioTextDetailActivity;
import com.ft.texttrans.ui.file.VideoTextDetailActivity;

import app.data.transfile.TransFileRepository;
import app.util.FileChecker;
import app.log.Logger;
import app.core.common.adapter.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class TransFileAdapter extends BaseListAdapter<TransFile, TransFileAdapter.ViewHolder> {
    private OptionClickListener listener;
    /**
     * One formatter is built per adapter and reused for every row; the locale is read once here,
     * and HH gives a 24-hour clock.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    private void notifyOptionClick(TransFile data, View view) {
        // With no listener set, option taps are simply ignored.
        if (listener != null) {
            listener.onOptionClick(data);
        }
    }    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TransFile data = getData().get(position);
        holder.tvName.setText(data.getFileName());
        // getCreateDate() is passed to Date(long), so it is read as milliseconds since the epoch.
        holder.tvDate.setText(dateFormat.format(new Date(data.getCreateDate())));
        holder.tvStatus.setText(TransFileRepository.statusText(data.getTransStatus()));

        // Both click listeners are replaced on every bind so that a recycled holder acts on the
        // file it now shows, not the one it held before.
        holder.itemView.setOnClickListener(v -> {
            // The path and the result of the audio check are written to the debug log before the
            // same check picks the screen below.
            Logger.debug(data.getMediaPath() + "--" + FileChecker.isAudioFile(data.getMediaPath()));
            // Audio files open the audio detail page, everything else the video one
            if (FileChecker.isAudioFile(data.getMediaPath())) {
                AudioTextDetailActivity.start(holder.itemView.getContext(), data);
            } else VideoTextDetailActivity.start(holder.itemView.getContext(), data);
        });

        holder.ivOption.setOnClickListener(v -> notifyOptionClick(data, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.H1, parent, false));
    }

    public void setOptionClickListener(OptionClickListener listener) {
        this.listener = listener;
    }

    public interface OptionClickListener {
        void onOptionClick(TransFile data);
    }    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.E8)
        public TextView tvName;
        @BindView(R.id.D8)
        public TextView tvDate;
        @BindView(R.id.C8)
        public ImageView ivOption;
        @BindView(R.id.F8)
        public TextView tvStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
