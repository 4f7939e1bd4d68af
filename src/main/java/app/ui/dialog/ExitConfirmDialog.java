/*
 * Full-screen exit confirmation that can be cancelled neither by back nor by outside touch, so one
 * of its buttons must close it. Confirm runs the caller's listener, logs a finish event and
 * dismisses. Cancel logs a keep event and dismisses. When ads are enabled, the constructor loads
 * an ad into a container view from the layout.
 */
package app.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import ads.mediation.InterstitialAdProvider;
import ads.mediation.callback.AdCallback;
import ads.mediation.config.AdConfigRegistry;
import ads.mediation.util.DeviceUtils;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.util.AdDisplayHelper;

/**
 * 退出确认对话框
 */
public class ExitConfirmDialog extends AppCompatDialog {
    private Activity activity;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Must not be null: onConfirmClicked calls it without a check.
     */
    private View.OnClickListener confirmListener;
    private FrameLayout adContainer;

    public ExitConfirmDialog(Activity activity, View.OnClickListener listener) {
        super(activity, R.style.l9);
        this.activity = activity;
        this.confirmListener = listener;
        // initViews must run before loadAd, because loadAd needs adContainer, which is found in
        // the layout set here.
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        loadAd();
    }

    private void initViews() {
        setContentView(com.ft.texttrans.R.layout.j1);
        adContainer = findViewById(com.ft.texttrans.R.id.b5);
        confirmButton = findViewById(com.ft.texttrans.R.id.d5);
        cancelButton = findViewById(com.ft.texttrans.R.id.c5);
        confirmButton.setOnClickListener(confirmListener);
        confirmButton.setOnClickListener(this::onConfirmClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void onConfirmClicked(View view) {
        // The caller's listener runs first, then the event is logged, then the dialog is
        // dismissed.
        confirmListener.onClick(view);
        AnalyticsUtils.logEvent(AppContext.getContext(), "home_back_ensure_dialog_finish");
        dismiss();
    }

    private void onCancelClicked(View view) {
        AnalyticsUtils.logEvent(AppContext.getContext(), "home_back_ensure_dialog_keep");
        dismiss();
    }

    private void loadAd() {
        if (!AdDisplayHelper.shouldShowAds()) {
            return;
        }
        // The ad width is 82% of the screen width. For example, a 1080-pixel screen gives 1080 ×
        // 0.82 = 885.6. The second size passed is 0.
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        InterstitialAdProvider interstitialAdWrapper = new InterstitialAdProvider(activity, adContainer, screenWidth * 0.82F, 0f);
        // Errors are only logged, and the loaded and dismiss callbacks do nothing, so the dialog
        // behaves the same with or without an ad.
        interstitialAdWrapper.loadAd(AdConfigRegistry.getBannerId(), new AdCallback() {

            @Override
            public void onError(int code, String msg) {
                Log.i("-------", "code = " + code + ",msg = " + msg);
            }

            @Override
            public void onLoaded() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

}
