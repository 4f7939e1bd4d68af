/*
 * Lists invited users on an invite screen. Each row shows a 1-based number, the user's phone and a
 * status button whose look follows the user's status. Tapping the button opens a PromptDialog
 * while the user is at status 0; otherwise it reports the row position and the user's id to the
 * InviteReceiveListener given at construction. The row count comes from setCount, separately from
 * the list given to setShareUsers, so both must be set and kept in step.
 */
package com.ft.texttrans.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.texttrans.R;
import com.ft.texttrans.model.ShareAct;

import app.ui.dialog.PromptDialog;

import java.util.List;

public class InviteAdapter extends BaseAdapter {
    private final Activity activity;
    private final InviteReceiveListener listener;
    private List<ShareAct.ShareUser> shareUsers;
    /**
     * Drives getCount. getView indexes shareUsers with every position below this value, so it must
     * not exceed the list size, and a list must be set before it rises above zero.
     */
    private int count = 0;

    public interface InviteReceiveListener {
        void onReceive(int position, int shareId);
    }

    public InviteAdapter(Activity activity, InviteReceiveListener inviteReceiveListener) {
        this.listener = inviteReceiveListener;
        this.activity = activity;
    }

    @Override
    public ShareAct.ShareUser getItem(int position) {
        return this.shareUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setShareUsers(List<ShareAct.ShareUser> list) {
        this.shareUsers = list;
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.J1, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ShareAct.ShareUser shareUser = getItem(i);
        // Positions start at 0, so the first row shows 1.
        holder.tvNum.setText(String.valueOf(i + 1));
        holder.tvName.setText(shareUser.getPhone());

        // 0: invited, 1: activated (reward claimable), 2: reward claimed
        switch (shareUser.getStatus()) {
            // A status outside 0 to 2 matches no case, so a recycled row keeps the labels, colours
            // and enabled state of the last row it showed.
            case 0:
                holder.tvCommonStatus.setText("已邀请");
                holder.tvStatus.setBackgroundResource(R.drawable.Fg);
                holder.tvStatus.setText("未激活");
                holder.tvStatus.setTextColor(Color.parseColor("#1D69FF"));
                holder.tvStatus.setEnabled(true);
                break;
            case 1:
                holder.tvCommonStatus.setText("已激活");
                holder.tvStatus.setBackgroundResource(R.drawable.Gg);
                holder.tvStatus.setText("点击领取");
                holder.tvStatus.setTextColor(Color.parseColor("#ffffff"));
                holder.tvStatus.setEnabled(true);
                break;
            case 2:
                holder.tvCommonStatus.setText("已完成邀请");
                holder.tvStatus.setBackgroundResource(R.drawable.Hg);
                holder.tvStatus.setText("已领取");
                holder.tvStatus.setTextColor(Color.parseColor("#1D69FF"));
                // Disabling the button stops taps from reaching its click listener, so a claimed
                // reward cannot be reported again from this row.
                holder.tvStatus.setEnabled(false);
                break;
        }

        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is read when the tap happens, not when the row was bound, while i and
                // shareUser are captured for this row at bind time.
                if (shareUser.getStatus() == 0) {
                    new PromptDialog(activity).show();
                } else {
                    InviteAdapter.this.listener.onReceive(i, shareUser.getId());
                }
            }
        });
        return view;
    }

    public static class ViewHolder {
        @BindView(R.id.K8)
        public ImageView ivAvatar;
        @BindView(R.id.M8)
        public TextView tvCommonStatus;
        @BindView(R.id.N8)
        public TextView tvName;
        @BindView(R.id.O8)
        public TextView tvNum;
        @BindView(R.id.L8)
        public TextView tvStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
