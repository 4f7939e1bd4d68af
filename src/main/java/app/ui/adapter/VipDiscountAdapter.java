/*
 * Shows VIP discount plans as a single-choice list whose selection lives in each member's isChosen
 * flag. A tap goes through onMemberClick, which updates the flags via selectMember, redraws all
 * rows and then tells the optional listener the tapped index. Binding hides the discount label
 * when there is no discount, shows a chosen or normal background, and strikes through the original
 * price.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.net.bean.response.VipProduct;
import com.ft.texttrans.R;

import java.util.List;

public class VipDiscountAdapter extends RecyclerView.Adapter<VipDiscountAdapter.DiscountHolder> {
    private List<VipProduct.Member> members;
    private Context context;
    private DiscountSelectListener listener;

    public VipDiscountAdapter(List<VipProduct.Member> members, Context context) {
        this.members = members;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public DiscountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiscountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.Q1, parent, false));
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setListener(DiscountSelectListener listener) {
        this.listener = listener;
    }

    public void selectMember(int index) {
        // Tapping the row that is already chosen changes nothing and skips the redraw.
        if (this.members.get(index).isChosen)
            return;
        // Exactly one flag ends up true: with three members and index 2, the flags become false,
        // false, true.
        for(int i = 0; i < this.members.size(); i ++) {
            this.members.get(i).isChosen =  index == i;
        }
        this.notifyDataSetChanged();
    }

    private void onMemberClick(int position, View v) {
        // The listener runs even when selectMember returned early, so a repeated tap on the chosen
        // row still reports its index.
        selectMember(position);
        if (listener != null) {
            listener.onDiscountSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountHolder holder, int position) {
        VipProduct.Member member = members.get(position);

        if (TextUtils.isEmpty(member.discount)) {
            holder.discountText.setVisibility(View.GONE);
        } else {
            holder.discountText.setVisibility(View.VISIBLE);
            // The discount is formatted into a string resource, so the text around it comes from
            // resources.
            holder.discountText.setText(context.getString(R.string.B6, member.discount));
        }
        if (member.isChosen) {
            holder.container.setBackgroundResource(R.drawable.j1);
        } else {
            holder.container.setBackgroundResource(R.drawable.H0);
        }
        holder.priceText.setText(member.price);
        holder.prePriceText.setText(context.getString(R.string.C6, member.prePrice));
        holder.prePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.titleText.setText(member.name);
        // The click handler captures this bind's position; selection changes call
        // notifyDataSetChanged, so all rows are rebound with fresh positions.
        holder.itemView.setOnClickListener(v -> onMemberClick(position, v));
    }

    public class DiscountHolder extends RecyclerView.ViewHolder {
        public TextView discountText;
        public TextView priceText;
        public TextView prePriceText;
        public TextView titleText;
        public RelativeLayout container;

        private DiscountHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.Zz);
            priceText = itemView.findViewById(R.id.mA);
            prePriceText = itemView.findViewById(R.id.lA);
            discountText = itemView.findViewById(R.id.Gz);
            container = itemView.findViewById(R.id.d9);
        }
    }

    public interface DiscountSelectListener {
        void onDiscountSelected(int index);
    }
}
