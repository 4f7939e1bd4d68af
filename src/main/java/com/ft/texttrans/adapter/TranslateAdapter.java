/*
 * Shows translation pairs, with each row holding the original text above its translated result,
 * taken from getData() of BaseListAdapter. Tapping the more-languages icon reports the row
 * position and the tapped icon to the listener given at construction, which can use the icon as an
 * anchor.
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
import com.ft.texttrans.model.TranslateBean;

import app.core.common.adapter.BaseListAdapter;

@SuppressLint("NonConstantResourceId")
public class TranslateAdapter extends BaseListAdapter<TranslateBean, TranslateAdapter.ViewHolder> {
    /**
     * May be null, and notifyMoreLanguagesClick checks it before every call.
     */
    private MoreLanguagesListener listener;

    public TranslateAdapter(MoreLanguagesListener listener) {
        this.listener = listener;
    }

    private void notifyMoreLanguagesClick(int position, View v) {
        if (listener != null) {
            listener.onMoreLanguagesClick(position, v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TranslateBean data = getData().get(position);
        holder.tvOrigin.setText(data.getOriginData());
        holder.tvResult.setText(data.getResultData());
        // The lambda captures the position passed to this bind. It is set again on every bind, so
        // a recycled holder does not report the row it showed before.
        holder.ivMoreLanguages.setOnClickListener(v -> notifyMoreLanguagesClick(position, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.R1, parent, false));
    }

    public interface MoreLanguagesListener {
        void onMoreLanguagesClick(int position, View anchorView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fA)
        public TextView tvOrigin;
        @BindView(R.id.tA)
        public TextView tvResult;
        @BindView(R.id.P9)
        public ImageView ivMore;
        @BindView(R.id.Q9)
        public ImageView ivMoreLanguages;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
