/*
 * Shows the icons of a fixed list of medals in a RecyclerView, always using each medal's icon_get
 * image whatever its status. The list is taken once in the constructor and never replaced here.
 */
package com.ft.texttrans.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ft.texttrans.R;
import com.ft.texttrans.model.MedalMission;

import java.util.List;

public class MeMedalsAdapter extends RecyclerView.Adapter<MeMedalsAdapter.ViewHolder> {
    private List<MedalMission.Medal> medals;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.P8)
        public ImageView iv;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public MeMedalsAdapter(List<MedalMission.Medal> list) {
        this.medals = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        if (this.medals == null) {
            return 0;
        }
        return this.medals.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Glide replaces any earlier load aimed at the same ImageView, so a recycled holder does
        // not show a stale icon.
        Glide.with(viewHolder.iv).load(this.medals.get(position).getIcon_get()).into(viewHolder.iv);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.L1, viewGroup, false));
    }
}
