/*
 * A toolbar of copy, share and media-toggle controls that reports to one TransOperateListener. The
 * constructor inflates the layout into this view, binds the three fields through ButterKnife and
 * then wires the clicks. That order matters because the listeners are set on those bound fields.
 * Copy and share just forward to the listener, while the toggle keeps its own checked flag as the
 * state that wins over the checkbox.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.texttrans.R;

public class TextTransOperationView extends FrameLayout {
    private TransOperateListener transOperateListener;

    @BindView(R.id.cb_media)
    public CheckBox cbMedia;
    @BindView(R.id.iv_copy)
    public ImageView ivCopy;
    @BindView(R.id.iv_share)
    public ImageView ivShare;

    /**
     * Starts true whatever the checkbox's layout state is; the two are synced only once setChecked
     * runs or the box is clicked.
     */
    private boolean checked = true;

    public TextTransOperationView(@NonNull Context context) {
        this(context, null);
    }

    public TextTransOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TextTransOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_text_trans_operation, this, true);
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        // copy result
        ivCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks with no listener set are ignored.
                if (transOperateListener != null) {
                    transOperateListener.onCopy();
                }
            }
        });

        // share result
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transOperateListener != null) {
                    transOperateListener.onShare();
                }
            }
        });

        // toggle media state
        cbMedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox flips itself on click; the flag flips here and then setChecked
                // forces the box to match. From true, a click gives false, then
                // onMediaChanged(false), then an unchecked box.
                checked = !checked;
                if (transOperateListener != null) {
                    transOperateListener.onMediaChanged(checked);
                }
                setChecked(checked);
            }
        });

    }

    public void setTransOperateListener(TransOperateListener transOperateListener) {
        this.transOperateListener = transOperateListener;
    }

    public interface TransOperateListener {

        void onCopy();

        void onShare();

        void onMediaChanged(boolean checked);
    }


    /**
     * Updates the flag and the box without notifying the listener, so callers can restore state
     * silently.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        cbMedia.setChecked(checked);
    }
}
