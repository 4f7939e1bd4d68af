/*
 * Backs a list of recent TransFile entries in which each row shows the file name and creation time
 * and reacts to two clicks. A row click logs an analytics event and opens an audio or a video
 * detail screen, chosen by the media path. The option icon passes the file to the
 * OptionClickListener set by the caller. The list is held by reference and replaced through
 * setTransFiles, while removeItem and updateItem change it in place and redraw, so the caller and
 * the adapter share the same list.
 */
package com.ft.texttrans.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import app.tracking.AnalyticsUtils;
import app.tracking.ToastUtils;
import app.util.FileChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class HomeTransFileAdapter extends BaseAdapter {
    /**
     * One formatter is built in the constructor and reused for every row; its pattern gives
     * year/month/day and 24-hour time in the device locale.
     */
    private final SimpleDateFormat dateFormat;
    private Context context;
    private OptionClickListener listener;
    public List<TransFile> transFiles;

    public HomeTransFileAdapter(Context context) {
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        this.context = context;
    }

    private void onItemClick(TransFile transFile, ViewHolder holder, View view) {
        AnalyticsUtils.logEvent(this.context, "home_recent_file_click");
        // Any media path that FileChecker.isAudioFile does not accept goes to the video detail
        // screen.
        if (FileChecker.isAudioFile(transFile.getMediaPath())) {
            AudioTextDetailActivity.start(holder.itemView.getContext(), transFile);
        } else {
            VideoTextDetailActivity.start(holder.itemView.getContext(), transFile);
        }
    }

    private void onOptionClick(TransFile transFile, View view) {
        if (this.listener != null) {
            this.listener.onOptionClick(transFile);
        }
    }

    public List<TransFile> getTransFiles() {
        return this.transFiles;
    }

    public void removeItem(int i) {
        // Any failure, such as an index outside the list, a null list or a list that refuses
        // removal, is caught and shown as a toast instead of crashing, and the list stays
        // unchanged.
        try {
            this.transFiles.remove(i);
            notifyDataSetChanged();
        } catch (Exception e) {
            ToastUtils.show("处理异常");
        }
    }

    public void setTransFiles(List<TransFile> list) {
        this.transFiles = list;
        notifyDataSetChanged();
    }

    @Override 
    public int getCount() {
        // The list is null before the first setTransFiles, so this reports an empty list instead
        // of throwing.
        if (this.transFiles == null) {
            return 0;
        }
        return this.transFiles.size();
    }

    @Override 
    public Object getItem(int i) {
        return this.transFiles.get(i);
    }

    @Override 
    public long getItemId(int i) {
        return i;
    }

    @Override 
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row view is inflated and bound once; a recycled view carries its holder in its
        // tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.I1, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TransFile transFile = this.transFiles.get(i);
        holder.tvName.setText(transFile.getFileName());
        // The value of getCreateDate is read as milliseconds since the epoch by new Date(long).
        holder.tvDate.setText(this.dateFormat.format(new Date(transFile.getCreateDate())));
        // Listeners are set again on every bind so a recycled row never keeps the previous file;
        // each lambda captures this row's TransFile.
        holder.itemView.setOnClickListener(view2 -> onItemClick(transFile, holder, view2));
        holder.ivOption.setOnClickListener(view2 -> onOptionClick(transFile, view2));
        return view;
    }

    public void setOptionClickListener(OptionClickListener listener) {
        this.listener = listener;
    }

    public void updateItem(int i, TransFile transFile) {
        try {
            this.transFiles.set(i, transFile);
            notifyDataSetChanged();
        } catch (Exception e) {
            ToastUtils.show("处理异常");
        }
    }

    public interface OptionClickListener {
        void onOptionClick(TransFile transFile);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.H8)
        public ImageView ivOption;
        @BindView(R.id.I8)
        public TextView tvDate;
        @BindView(R.id.J8)
        public TextView tvName;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
