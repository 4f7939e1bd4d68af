/*
 * Lists recommended apps in a ListView-style widget, each row showing an icon loaded with Glide
 * and the app name. getView reuses recycled row views: a new row gets a holder stored in its tag,
 * and a reused row gets its holder back from that tag.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ft.texttrans.R;
import com.ft.texttrans.model.RecommendApp;

import java.util.List;

public class RecommendAppAdapter extends BaseAdapter {
    public List<RecommendApp> apps;

    public RecommendAppAdapter(List<RecommendApp> apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendAppHolder holder = null;
        // Only new rows are inflated and get a holder; reused rows still carry the holder attached
        // earlier, so the cast below holds.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.P1, null);
            holder = new RecommendAppHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendAppHolder) convertView.getTag();
        }

        RecommendApp recommendApp = apps.get(position);
        // Both fields are set on every bind, overwriting what a reused row showed before.
        Glide.with(convertView).load(recommendApp.getIcon()).into(holder.icon);
        holder.name.setText(recommendApp.getName());
        return convertView;
    }

    public static class RecommendAppHolder {
        public ImageView icon;
        public TextView name;

        public RecommendAppHolder(View convertView) {
            icon = convertView.findViewById(R.id.b9);
            name = convertView.findViewById(R.id.c9);
        }
    }

}
