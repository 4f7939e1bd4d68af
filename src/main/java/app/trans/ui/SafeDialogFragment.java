/*
 * Shows this dialog fragment on the main thread, using the activity given at construction, and
 * first removes any fragment already added under the same tag. showByTag tries the standard
 * DialogFragment.show. If that throws IllegalStateException, it falls back to showFragment, which
 * sets DialogFragment's private shown and dismissed flags by reflection and adds the fragment with
 * a commit that tolerates state loss. Both paths use the FragmentManager of the stored activity.
 */
package app.trans.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class SafeDialogFragment extends DialogFragment {
    /**
     * Source of the FragmentManager used by showByTag.
     */
    private AppCompatActivity hostActivity;

    // For the fragment manager, which makes the fragment again when the activity is recreated;
    // that one keeps no activity, so its showByTag shows nothing.
    public SafeDialogFragment() {
    }

    public SafeDialogFragment(AppCompatActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * The work is posted to the main thread and runs later, so the activity may have finished by
     * the time it runs. That is why the liveness check sits inside the Runnable and not before
     * scheduling.
     */
    public void showByTag(String tag) {
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(hostActivity)) {
                    return;
                }

                FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                // Removing a fragment already under this tag stops a second call with the same tag
                // from stacking two copies. commitAllowingStateLoss lets the removal go through
                // even after the activity has saved its state.
                Fragment instance = fragmentManager.findFragmentByTag(tag);
                if (instance != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(instance);
                    fragmentTransaction.commitAllowingStateLoss();
                }

                // show commits normally and can throw IllegalStateException once state has been
                // saved. The catch retries through showFragment, which commits allowing state
                // loss.
                try {
                    //优先调用系统方法显示
                    SafeDialogFragment.super.show(fragmentManager, tag);
                } catch (IllegalStateException stateException) {
                    // 容错处理，在系统方法不成功时，兼容显示
                    showFragment(fragmentManager, tag);
                }
            }
        });
    }

    /**
     * The fragment is added with a plain transaction rather than through show, so the two private
     * flags are set by reflection first. Each field lookup fails on its own and only prints a
     * stack trace, so the add below still runs if a field is missing.
     */
    public void showFragment(FragmentManager manager, String tag) {
        // 通过反射设置 DialogFragment 的显示状态
        try {
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Allowing state loss lets the add succeed in the saved-state case that made show throw.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
