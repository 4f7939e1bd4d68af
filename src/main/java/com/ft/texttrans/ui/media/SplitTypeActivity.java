/*
 * Lets the user choose between cutting audio and cutting video. initView sets the title and white
 * bars and, if AdDisplayHelper allows ads, loads an ad into layoutAd. The audio choice opens
 * AudioActivity with "to_clip" and closes this screen. The video choice asks for storage
 * permissions through RxPermissions and, when they are granted, opens a PictureSelector gallery
 * for one item. The pick returns to onActivityResult under code 1001, which hands the item's path
 * and duration to VideoCutActivity and closes. onDestroy disposes the permission subscription and
 * destroys the ad loader before calling super.
 */
package com.ft.texttrans.ui.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import ads.mediation.InterstitialAdProvider;
import ads.mediation.callback.AdCallback;
import ads.mediation.config.AdConfigRegistry;
import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.ScreenUtils2;
import app.util.AdDisplayHelper;
import app.util.GlideEngine;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SplitTypeActivity extends BaseActivity2 {
    @BindView(R.id.tw)
    public View statusBarView;
    @BindView(R.id.Vx)
    public TextView titleBarTvTitle;
    @BindView(com.ft.net.R.id.o5)
    public ImageView titleBarIvBack;
    @BindView(R.id.Ux)
    public LinearLayout titleBarLayoutRightExtras;
    @BindView(R.id.x9)
    public TextView ivAudio;
    @BindView(R.id.ea)
    public TextView ivVideo;
    @BindView(R.id.Yx)
    public ConstraintLayout titleBarContainer;
    @BindView(R.id.fp)
    public FrameLayout layoutAd;

    private InterstitialAdProvider adLoader;
    private Disposable permissionDisposable;


    @Override
    public int getLayoutId() {
        return R.layout.a0;
    }

    @Override
    public void handleListItems(List<ListItem> items) {

    }

    @Override
    public void initView() {
        super.initView();
        titleBarTvTitle.setText(R.string.J0);
        statusBarView.setBackgroundColor(Color.WHITE);
        titleBarContainer.setBackgroundColor(Color.WHITE);
        loadAd();
    }

    private void loadAd() {
        if (!AdDisplayHelper.shouldShowAds()) return;
        int width = ScreenUtils2.getScreenWidth(this);
        // The ad area's width is the screen width minus 20; the 0.0F value is passed as given.
        adLoader = new InterstitialAdProvider(this, layoutAd, width - 20, 0.0F);
        // All three callbacks are empty, so a load error or a dismissal leaves the screen
        // unchanged.
        adLoader.loadAd(AdConfigRegistry.getSplashId(), new AdCallback() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onDismiss() {
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here and nothing happens; only request code 1001 is handled
        // after that.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    // Only the first selected item is read, which fits the picker's
                    // maxSelectNum(1).
                    LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                    String path = localMedia.getRealPath();
                    VideoCutActivity.Companion.start(this, path, localMedia.getDuration());
                    finish();
                }
                break;
        }
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, SplitTypeActivity.class));

    }

    @OnClick({com.ft.net.R.id.o5, R.id.ea, R.id.x9})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ft.net.R.id.o5:
                finish();
                break;
            case R.id.x9:
                // finish() right after starting AudioActivity takes this chooser off the back
                // stack. The video branch stays open until the picker result comes back.
                AudioActivity.start(this, "to_clip");
                AnalyticsUtils.onEvent(AppContext.getContext(), "cut_choose_audio");
                finish();
                break;
            case R.id.ea:
                // The request code travels through the permission callback into forResult, which
                // ties the picker's result to case 1001 in onActivityResult.
                requestStoragePermission(1001);
                AnalyticsUtils.onEvent(AppContext.getContext(), "cut_choose_video");
                break;

            default:
                break;
        }
    }

    /**
     * RxPermissions emits true only if both permissions are granted. The subscription is kept so
     * onDestroy can dispose it, and errors are only printed.
     */
    private void requestStoragePermission(final int requestCode) {
        permissionDisposable = new RxPermissions(this)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(granted -> onStoragePermissionResult(requestCode, granted),
                        Throwable::printStackTrace);
    }

    private void onStoragePermissionResult(final int requestCode, Boolean granted) throws Exception {
        if (granted) {
            openPictureSelector(requestCode);
        } else {
            ToastUtils.showShort("没有存储权限，无法使用功能");
        }
    }

    /**
     * With maxSelectNum(1) and isSingleDirectReturn(true), a single pick ends the picker and its
     * result goes to onActivityResult under the given code. The camera and cropping are off, and
     * videoMinSecond is set to 5.
     */
    private void openPictureSelector(final int requestCode) {
        PictureSelector.create(this)
                .openGallery(2)
                .imageEngine(GlideEngine.getInstance())
                .imageSpanCount(4)
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .freeStyleCropEnabled(false)
                .showCropGrid(true)
                .videoQuality(0)
                .videoMinSecond(5)
                .forResult(requestCode);
    }

    @Override
    public void onDestroy() {
        // Disposing before super means a late permission answer cannot open the picker from an
        // activity that is being destroyed.
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }

        if (adLoader != null) {
            adLoader.destroy();
        }
        super.onDestroy();
    }
}
