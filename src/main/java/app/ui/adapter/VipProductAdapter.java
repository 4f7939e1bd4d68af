/*
 * Shows VIP products as a single-choice list laid out three per row, with the selection stored in
 * each member's isChosen flag. Each bind sizes the item to a third of the screen width minus
 * margins, then fills title, price, description and the optional activity badge and struck
 * original price. A tap calls selectMember, which sets exactly one flag and redraws all rows, and
 * then passes the index to the optional listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.net.bean.response.VipProduct;
import com.ft.texttrans.R;

import app.tracking.ScreenUtils2;

import java.util.List;

public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.ProductHolder> {
    private List<VipProduct.Member> members;
    private Context context;
    private ProductSelectListener listener;

    public VipProductAdapter(List<VipProduct.Member> members, Context context) {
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
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.S1, parent, false));
    }

    public void setListener(ProductSelectListener listener) {
        this.listener = listener;
    }

    public void selectMember(int index) {
        // Selecting the row that is already chosen returns at once, with no redraw.
        if (this.members.get(index).isChosen)
            return;
        // With four members and index 1, the flags become false, true, false, false.
        for(int i = 0; i < this.members.size(); i ++) {
            this.members.get(i).isChosen = index == i;
        }
        this.notifyDataSetChanged();
    }

    private void onMemberClick(int position, View v) {
        // The listener still fires on a repeat tap of the chosen row, because only selectMember
        // returns early.
        selectMember(position);
        if (listener != null) {
            listener.onProductSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        VipProduct.Member member = members.get(position);

        // three items per row, with margins on both sides of each item
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        // Six margins of 4 dp are removed before dividing by three: if the screen is 1080 px wide
        // and dp2px(4) gives 12, each item is (1080 - 72) / 3 = 336 px.
        int width = (ScreenUtils2.getScreenWidth(context) -
                ScreenUtils2.dp2px(4) * 6) / 3;
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.container.setLayoutParams(params);

        // The activity text and its badge are shown or hidden together.
        if (TextUtils.isEmpty(member.activity)) {
            holder.activityText.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.activityText.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.VISIBLE);
            holder.activityText.setText(member.activity);
        }

        if (TextUtils.isEmpty(member.prePrice)) {
            holder.prePriceText.setVisibility(View.GONE);
        } else {
            holder.prePriceText.setVisibility(View.VISIBLE);
            // The original price gets a yuan sign prefix and a strike-through.
            String prePrice = "¥" + member.prePrice;
            holder.prePriceText.setText(prePrice);
            holder.prePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A nonzero multiple switches the description to larger, italic, red text.
        if (member.multiple != 0) {
            holder.descText.setTextSize(14);
            holder.descText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
            holder.descText.setTextColor(Color.parseColor("#FF3E3E"));
        }
        holder.descText.setText(member.desc);
        if (member.isChosen) {
            holder.container.setBackgroundResource(R.drawable.j1);
        } else {
            holder.container.setBackgroundResource(R.drawable.E1);
        }
        holder.priceText.setText(member.price);
        holder.titleText.setText(member.title);
        // The handler keeps this bind's position; every selection change rebinds all rows, so it
        // stays current.
        holder.itemView.setOnClickListener(v -> onMemberClick(position, v));
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
        public TextView activityText;
        public ImageView badge;
        public TextView titleText;
        public TextView priceText;
        public TextView prePriceText;
        public ConstraintLayout container;
        public TextView descText;

        private ProductHolder(View itemView) {
            super(itemView);
            activityText = itemView.findViewById(R.id.j9);
            badge = itemView.findViewById(R.id.g9);
            titleText = itemView.findViewById(R.id.m9);
            priceText = itemView.findViewById(R.id.l9);
            prePriceText = itemView.findViewById(R.id.k9);
            container = itemView.findViewById(R.id.h9);
            descText = itemView.findViewById(R.id.Dz);


        }
    }

    public interface ProductSelectListener {
        void onProductSelected(int index);
    }
}
