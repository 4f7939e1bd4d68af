/*
 * Shows a list of earned medals, one row per entry, with the icon loaded by Glide, the name and
 * the date it was got. Each row also has connector views above and below that are hidden at the
 * ends of the list. The holder fills its fields through ButterKnife in its constructor, so
 * onCreateViewHolder only inflates the row.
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

import com.bumptech.glide.Glide;
import com.ft.texttrans.R;
import com.ft.texttrans.model.MedalMission;

import java.util.List;

public class MyMedalAdapter extends RecyclerView.Adapter<MyMedalAdapter.ViewHolder> {
    private final List<MedalMission.Medal> medals;

    public MyMedalAdapter(List<MedalMission.Medal> medals) {
        this.medals = medals;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return medals == null ? 0 : medals.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MedalMission.Medal m = medals.get(position);
        // Glide.with(View) ties the request to that view, and into() replaces any load still
        // running on a recycled holder.
        Glide.with(holder.medalIv).load(m.getIcon_get()).into(holder.medalIv);
        holder.medalTv.setText(m.getName());
        holder.tvDate.setText(m.getGot_date());

        // Both visibility branches are set on every bind because a recycled holder keeps whatever
        // the previous row left. With three medals, row 0 hides the top view, row 2 hides the
        // bottom one and row 1 shows both, while a single medal hides both.
        if (position == 0) {
            holder.viewTop.setVisibility(View.GONE);
        } else {
            holder.viewTop.setVisibility(View.VISIBLE);
        }

        if (position == getItemCount() - 1) {
            holder.viewBottom.setVisibility(View.GONE);
        } else {
            holder.viewBottom.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.O1, parent, false));
    }

    @SuppressLint("NonConstantResourceId")
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.V8)
        public ImageView medalIv;
        @BindView(R.id.W8)
        public TextView medalTv;
        @BindView(R.id.X8)
        public TextView tvDate;
        @BindView(R.id.a9)
        public View viewTop;
        @BindView(R.id.Z8)
        public View viewCenter;
        @BindView(R.id.Y8)
        public View viewBottom;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
