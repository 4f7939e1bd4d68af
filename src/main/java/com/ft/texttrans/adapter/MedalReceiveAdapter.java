/*
 * Lists medals with a name, an icon and a receive button, and passes the medal of a tapped button
 * to a MedalReceiveListener. Medals come from setMedals, which redraws. The listener is set
 * separately through setListener and checked only when a tap happens, so it may be set after
 * binding. The icon rule differs from MedalAdapter: here only status 0 counts as not earned.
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

public class MedalReceiveAdapter extends BaseAdapter {
    private List<MedalMission.Medal> medals;
    private MedalReceiveListener listener;

    public interface MedalReceiveListener {
        void onMedalReceive(MedalMission.Medal medal);
    }

    public void setMedals(List<MedalMission.Medal> list) {
        this.medals = list;
        notifyDataSetChanged();
    }

    public void setListener(MedalReceiveListener medalReceiveListener) {
        this.listener = medalReceiveListener;
    }

    @Override
    public int getCount() {
        // Stays empty until setMedals supplies a list.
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
        @BindView(R.id.S8)
        public ImageView medalIv;
        @BindView(R.id.U8)
        public TextView medalReceiveTv;
        @BindView(R.id.T8)
        public TextView medalTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.N1, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final MedalMission.Medal medal = medals.get(position);
        viewHolder.medalTv.setText(medal.getName());
        // Status 0 shows icon_not_get and any other value shows the earned icon, so a medal at
        // status 1 looks earned here but not earned in MedalAdapter.
        Glide.with(view)
                .load(medal.getStatus() == 0 ? medal.getIcon_not_get() : medal.getIcon_get())
                .into(viewHolder.medalIv);
        // Replaced on each bind so a recycled row passes on the medal it now shows; the button's
        // text is not changed here.
        viewHolder.medalReceiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MedalReceiveAdapter.this.listener != null) {
                    MedalReceiveAdapter.this.listener.onMedalReceive(medal);
                }
            }
        });
        return view;
    }
}
