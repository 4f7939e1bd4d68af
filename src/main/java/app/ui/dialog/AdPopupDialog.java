/*
 * Shows a full-screen popup whose image is bound, through AdBannerBinder, to the home-dialog ad
 * from AdActivityCache. Tapping the close button shrinks the image away in a 300 ms animation. The
 * close button is hidden when that animation starts, and the dialog is dismissed when it ends.
 * dismiss then makes the close button visible again, so a later show starts with the button
 * present.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.texttrans.R;

import app.util.AdBannerBinder;
import app.util.AdActivityCache;

public class AdPopupDialog extends AppCompatDialog implements View.OnClickListener {

    private ImageView imageView;
    private ImageView closeButton;

    public AdPopupDialog(Context context) {
        this(context, "");
    }

    public AdPopupDialog(Context context, String adId) {
        super(context, R.style.Q3);
        setContentView(R.layout.L0);
        initViews();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initViews() {
        imageView = findViewById(R.id.i4);
        closeButton = findViewById(R.id.j4);
        closeButton.setOnClickListener(this);

        AdBannerBinder.bindAdView(imageView, AdActivityCache.getHomeDialog());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the button that playCloseAnimation hid, because the same dialog instance may be
        // shown again.
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so other ids do nothing.
        if (v.getId() == R.id.j4) {
            playCloseAnimation();
        }
    }

    private void playCloseAnimation() {
        // Scales both axes from full size to zero around the view's bottom-right corner, pivot (1,
        // 1) relative to itself.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                closeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(scaleAnimation);
    }

    @Override
    public void show() {
        super.show();
    }
}
