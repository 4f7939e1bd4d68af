/*
 * Shows a RecyclerView list of LanguageBean entries taken from BaseListAdapter's data and labels
 * each row with the bean's Chinese name. A tap on the row container passes only the adapter
 * position to the LanguageSelectListener, so the receiver must look the language up in the same
 * list.
 */
package com.ft.texttrans.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.texttrans.R;
import com.ft.texttrans.model.LanguageBean;

import app.core.common.adapter.BaseListAdapter;

@SuppressLint("NonConstantResourceId")
public class LanguageDataAdapter extends BaseListAdapter<LanguageBean, LanguageDataAdapter.ViewHolder> {
    private LanguageSelectListener listener;

    public LanguageDataAdapter(LanguageSelectListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int position, View view) {
        // With a null listener a tap does nothing.
        if (this.listener != null) {
            this.listener.onLanguageSelected(position);
        }
    }

    @Override 
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        LanguageBean languageBean = getData().get(position);
        viewHolder.tvName.setText(languageBean.getChineseName());
        // The position is captured at bind time; if items move without a rebind, the tap reports
        // the old index.
        viewHolder.constraintLayout.setOnClickListener(view -> onItemClick(position, view));
    }

    @NonNull
    @Override 
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each holder inflates its own row; the parent supplies layout params, but the row is not
        // attached to it.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.K1, viewGroup, false));
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.m3)
        public ConstraintLayout constraintLayout;
        @BindView(R.id.dA)
        public TextView tvName;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
