/*
 * Shows task progress in a dialog fragment that the user cannot cancel. setTitle and setProgress
 * only store their values and call refresh. refresh does nothing until onCreateView has found the
 * views, and onCreateView calls it once itself, so values set before the dialog is shown still
 * appear. show first tries the normal DialogFragment show and uses the SafeDialogFragment fallback
 * when that throws.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ft.texttrans.R;

import app.trans.ui.SafeDialogFragment;

/**
 * Progress dialog of a running task: a title, a bar and the percentage. Title and progress may be
 * set before the view exists; they are shown once it does. A negative progress shows no
 * percentage.
 */
public class LoadingFragment extends SafeDialogFragment {

    /**
     * Used as the fragment tag on both show paths.
     */
    private static final String TAG = "LoadingFragment";

    private String title;
    /**
     * Starts at 0, so a dialog shown before any setProgress call shows a determinate empty bar and
     * "0%".
     */
    private int progress;
    /**
     * Null until onCreateView runs; refresh treats a null tvTitle as "no view yet" and returns
     * early.
     */
    private TextView tvTitle;
    private ProgressBar progressBar;
    private TextView tvPercent;

    // For the fragment manager, which makes the fragment again when the activity is recreated.
    public LoadingFragment() {
    }

    public LoadingFragment(AppCompatActivity activity) {
        super(activity);
        // The task cannot be stopped from the dialog, so a tap outside or Back does not close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading_progress, container, false);
        tvTitle = view.findViewById(R.id.loading_tv_title);
        progressBar = view.findViewById(R.id.loading_progress);
        tvPercent = view.findViewById(R.id.loading_tv_percent);
        // Applies any title and progress stored before the view existed.
        refresh();
        return view;
    }

    public void show(FragmentManager manager) {
        // Same fallback as showByTag: after the state is saved, add while allowing state loss.
        try {
            // DialogFragment.show commits normally and throws IllegalStateException once the
            // activity's state is saved.
            show(manager, TAG);
        } catch (IllegalStateException e) {
            showFragment(manager, TAG);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        refresh();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        refresh();
    }

    /**
     * Example: with progress -1 the bar turns indeterminate, is set to 0 and the percent text is
     * cleared; with progress 45 it is determinate at 45 and shows "45%".
     */
    public void refresh() {
        if (tvTitle == null) {
            return;
        }
        // A null title leaves whatever text the layout or an earlier call put there.
        if (title != null) {
            tvTitle.setText(title);
        }
        progressBar.setIndeterminate(progress < 0);
        progressBar.setProgress(Math.max(progress, 0));
        tvPercent.setText(progress < 0 ? "" : progress + "%");
    }
}
