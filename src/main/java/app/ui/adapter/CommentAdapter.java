/*
 * Displays a list of comments in a RecyclerView, each row showing a circular avatar, a user name
 * and the comment text. Rows are inflated from one layout, the holder looks up its three views
 * once, and binding reads the comment at the row's position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ft.net.bean.response.CommentBean;
import com.ft.texttrans.R;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    private List<CommentBean> comments;
    private Context context;

    public CommentAdapter(List<CommentBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no row is bound.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.G1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        // The avatar is cropped to a circle; if loading fails Glide shows the fallback mipmap
        // instead.
        Glide.with(context).load(comments.get(position).getAvatar()).apply(
                RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.g).into(holder.avatar);
        holder.userName.setText(comments.get(position).getUname());
        holder.content.setText(comments.get(position).getContent());
    }

    public class CommentHolder extends RecyclerView.ViewHolder {

        public TextView content;
        public TextView userName;
        public ImageView avatar;

        private CommentHolder(View itemView) {
            super(itemView);

            // Views are found once per holder so binding does not search the layout again.
            avatar = itemView.findViewById(R.id.N9);
            userName = itemView.findViewById(R.id.QA);
            content = itemView.findViewById(R.id.zz);
        }
    }
}
