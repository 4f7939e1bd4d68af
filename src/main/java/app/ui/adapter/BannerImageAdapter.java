/*
 * Supplies a banner carousel with one full-size, center-cropped image per banner item, loading
 * each image from its URL with Glide. The banner library calls onCreateHolder to build an image
 * view and onBindView to fill it; setData replaces the list contents in place and then redraws
 * everything.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ft.net.bean.response.SliderDatas;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerImageAdapter extends BannerAdapter<SliderDatas.BannerBean, BannerImageAdapter.BannerImageHolder> {
    private List<View> views = new ArrayList<>();
    private Context context;

    /**
     * The adapter keeps the caller's list as mDatas, so setData later empties and refills that
     * same list object.
     */
    public BannerImageAdapter(List<SliderDatas.BannerBean> mDatas, Context context) {
        super(mDatas);
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is converted to a data index first; the item's act_type becomes the view
        // type, though onCreateHolder builds the same image view for every type.
        return getData(getRealPosition(position)).getAct_type();
    }

    public static class BannerImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public BannerImageHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    //更新数据
    public void setData(List<SliderDatas.BannerBean> data) {
            mDatas.clear();
            mDatas.addAll(data);

        notifyDataSetChanged();

    }

    @Override
    public void onBindView(BannerImageHolder holder, SliderDatas.BannerBean data, int position, int size) {
        Glide.with(holder.imageView.getContext()).load(data.getImgUrl()).into(holder.imageView);
    }
    
    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new BannerImageHolder(imageView);
    }

}
