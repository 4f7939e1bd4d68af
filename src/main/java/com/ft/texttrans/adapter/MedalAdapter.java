/*
 * Backs an AdapterView of medals in which each cell shows the medal name and one of two icons
 * chosen by status. The list is set through setMedals, which redraws. Rows are recycled through a
 * holder kept in each view's tag.
 */
package com.ft.texttrans.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ft.texttrans.R;
import com.ft.texttrans.model.MedalMission;

import java.util.List;

public class MedalAdapter extends BaseAdapter {
    private List<MedalMission.Medal> medals;

    public void setMedals(List<MedalMission.Medal> list) {
        this.medals = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list yet, the adapter is empty.
        if (this.medals == null) {
            return 0;
        }
        return this.medals.size();
    }

    @Override
    public Object getItem(int i) {
        return this.medals.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NonConstantResourceId")
    public static class ViewHolder {
        @BindView(R.id.Q8)
        public ImageView medalIv;
        @BindView(R.id.R8)
        public TextView medalTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A holder is created only for a newly inflated view and is reused from the tag
        // afterwards.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.M1, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MedalMission.Medal medal = this.medals.get(i);
        viewHolder.medalTv.setText(medal.getName());
        // Only status 2 shows the earned icon; any other value, for example 0 or 1, shows
        // icon_not_get.
        Glide.with(view).load(medal.getStatus() == 2 ? medal.getIcon_get() : medal.getIcon_not_get()).into(viewHolder.medalIv);
        return view;
    }
}
