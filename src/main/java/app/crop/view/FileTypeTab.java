/*
 * Tab item for one file category. The type index picks an icon and a label from two parallel
 * arrays, and the text shows the label followed by a file count that starts at 0. setFileCount
 * stores the new count and rewrites the text.
 */
package app.crop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ft.texttrans.R;

// Tab项自定义View
public class FileTypeTab extends FrameLayout {

    private ImageView icon;
    private TextView countText;
    private int type;
    /**
     * Indexed by type in the same order as labels. A type outside 0..3 throws
     * ArrayIndexOutOfBoundsException in initView.
     */
    private final int[] iconResIds = {
            R.drawable.A3,
            R.drawable.D3,
            R.drawable.C3,
            R.drawable.B3
    };

    private final String[] labels = {"全部", "微信", "QQ", "其他"};

    private int fileCount;

    public FileTypeTab(@NonNull Context context, int type) {
        super(context);
        this.type = type;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.H6, this, true);
        icon = root.findViewById(R.id.Nw);
        countText = root.findViewById(R.id.Ow);
        countText.setText(labels[type] + " (0)");


        icon.setImageResource(iconResIds[type]);
    }

    public void setFileCount(int count){
        this.fileCount = count;
        // For example, type 1 with a count of 5 shows "微信 (5)".
        countText.setText(labels[type] + " (" + count + ")");
    }

    public int getFileCount() {
        return fileCount;
    }

}
