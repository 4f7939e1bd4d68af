/*
 * Handles a screen of feature buttons plus a grid of recommended apps. initView starts two
 * requests: one fills the recommended-app grid, and the other keeps an app list used to look up
 * download links by id. onClick checks registration (or VIP status for subtitles), then either
 * starts a screen or asks for storage permission and opens the media picker with a request code.
 * onActivityResult maps that code back to a screen and hands it the chosen file's path.
 * Recommended apps are launched if installed and otherwise downloaded through
 * downloadAndInstallApp, whose last arguments are kept in appLink and appName for a retry on the
 * install-permission result.
 */
package com.ft.texttrans.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.model.RecommendApp;
import com.ft.texttrans.model.RecommendAppResponse;
import com.ft.texttrans.ui.file.TextToAudioActivity;
import com.ft.texttrans.ui.media.AudioActivity;
import com.ft.texttrans.ui.media.AudioPreviewActivity;
import com.ft.texttrans.ui.media.AudioRecordActivity;
import com.ft.texttrans.ui.media.InTimeTransformActivity;
import com.ft.texttrans.ui.media.SplitTypeActivity;
import com.ft.texttrans.ui.media.SubtitlesActivity;
import com.ft.texttrans.ui.media.TranslateActivity;
import com.ft.texttrans.ui.media.VideoPreviewActivity;
import com.ft.texttrans.ui.media.VideoToAudioActivity;
import com.ft.texttrans.ui.media.WaterMarkOnlineActivity;
import com.ft.texttrans.ui.user.LoginActivity;
import com.luck.picture.lib.entity.LocalMedia;

import com.app.common.base.BaseFragment;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.ToastUtils;
import app.ui.adapter.RecommendAppAdapter;
import app.api.ApiService;
import app.ui.dialog.VipDialog2;
import app.util.AdDisplayHelper;
import app.util.ApkDownloadTask;
import app.util.CommonUtils2;
import app.log.Logger;
import app.util.GlideEngine;
import app.util.UserManager;
import app.net.NetworkClient;
import app.common.net.rx.SchedulerProvider;
import app.common.net.rx.RxHelper;
import com.luck.picture.lib.PictureSelector;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * NonConstantResourceId is suppressed because onClick switches on R.id values as case labels.
 */
@SuppressLint("NonConstantResourceId")
public class AllFunFragment extends BaseFragment {

    /**
     * Picker request codes. onActivityResult treats any code below REQUEST_AUDIO_PICK (2000) as a
     * media-picker result and switches on it, so new picker codes must stay under 2000.
     */
    private static final int REQUEST_VIDEO_TO_TEXT = 1000;
    private static final int REQUEST_SUBTITLES = 1001;
    private static final int REQUEST_VIDEO_TO_AUDIO = 1002;
    private static final int REQUEST_PIC_TO_AUDIO = 1003;
    /**
     * Its result is read as a content URI from data.getData(), not through PictureSelector.
     */
    private static final int REQUEST_AUDIO_PICK = 2000;
    /**
     * At 5004 it skips both picker branches in onActivityResult and is matched by the separate
     * check that re-runs downloadAndInstallApp.
     */
    public static final int REQUEST_INSTALL_PERMISSION = 5004;

    /**
     * Last link and name passed to downloadAndInstallApp, kept so the REQUEST_INSTALL_PERMISSION
     * result can repeat that download; both are null before the first call.
     */
    private String appLink, appName;

    /**
     * Assigned directly by AllFunFragment_ViewBinding, which is why the two view fields are
     * public.
     */
    @BindView(R.id.I0)
    public LinearLayout layoutRecommend;
    @BindView(R.id.Q6)
    public GridView gvRecommend;
    /**
     * Set from getRecommendList. The grid adapter and its click listener both read this list, so a
     * grid position maps to the same entry in both.
     */
    private List<RecommendApp> recommendApps;
    /**
     * Used only to look up download links by id. It stays null until getRecommendAppList succeeds;
     * until then getRecommendLink returns an empty string.
     */
    private List<RecommendAppResponse.ApplistBean> appList;

    @Override
    public int getLayoutId() {
        return R.layout.w1;
    }

    @Override
    public void initView(View view) {
        // The two requests start together and may finish in either order. A failure of this one
        // hides the recommend section, while a failure of the second only prints the stack trace
        // and leaves appList null.
        addDisposable(NetworkClient.createService(ApiService.class)
                .getRecommendList(NetworkClient.getInstance().getStepHeaders())
                .compose(RxHelper.defaultTransformer())
                .compose(SchedulerProvider.getInstance().io())
                .subscribe(this::onRecommendLoaded, this::onRecommendLoadFailed));
        addDisposable(NetworkClient.createService(ApiService.class)
                .getRecommendAppList(NetworkClient.getInstance().getStepHeaders())
                .compose(RxHelper.defaultTransformer())
                .compose(SchedulerProvider.getInstance().io())
                .subscribe(response -> appList = response.getApplist(), Throwable::printStackTrace));
    }

    /**
     * Visibility is first set from the ad flag, hidden whenever AdDisplayHelper.shouldShowAds() is
     * true, and then forced to GONE for a null or empty list. A non-empty list fills the grid
     * without changing that visibility, so with ads shown and three apps the adapter is set but
     * the section stays hidden.
     */
    private void onRecommendLoaded(List<RecommendApp> recommendApps) throws Exception {
        layoutRecommend.setVisibility(AdDisplayHelper.shouldShowAds() ? View.GONE : View.VISIBLE);
        this.recommendApps = recommendApps;
        if (recommendApps == null || recommendApps.isEmpty()) {
            layoutRecommend.setVisibility(View.GONE);
        } else {
            showRecommendApps();
        }
    }
    private void onRecommendLoadFailed(Throwable throwable) throws Exception
    {
        layoutRecommend.setVisibility(View.GONE);
    }

    /**
     * The link and name are saved before asking for permission, so a later install-permission
     * result can replay the call. RxPermissions.request emits one boolean that is true only when
     * both storage permissions are granted. In that case ApkDownloadTask runs with link, link,
     * name; otherwise a toast says the app cannot be installed.
     */
    public void downloadAndInstallApp(String link, String name) {
        appLink = link;
        appName = name;
        addDisposable(new RxPermissions(requireActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            new ApkDownloadTask(requireActivity(), false).execute(link, link, name);
                        } else {
                            Toast.makeText(requireContext(), "没有存储权限，无法安装应用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void initData() {
    }

    /**
     * Searches appList in order and returns the file of the first entry whose id equals the
     * argument; for id 567 that is the matching entry's getFile(). Returns an empty string when
     * appList is null or no id matches.
     */
    private String getRecommendLink(int id) {
        if (appList != null) {
            for (RecommendAppResponse.ApplistBean app : appList) {
                if (app.getId() == id) {
                    return app.getFile();
                }
            }
        }
        return "";
    }


    @Override
    public void initListeners(View view) {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Only RESULT_OK results are handled; cancelled results do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if(resultCode == Activity.RESULT_OK) {
            // For picker results, maxSelectNum(1) in openPictureSelector limits the selection to
            // one item, which is why only element 0 is read.
            if (requestCode < REQUEST_AUDIO_PICK) {
                if (data != null) {
                    List<LocalMedia> selectedMedia = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectedMedia.get(0);
                    String path = localMedia.getRealPath();
                    // Maps the request code back to the screen chosen in onClick. Subtitles and
                    // video-to-audio also pass the media duration, and video-to-text passes
                    // HomeFragment.FROM_VIDEO_TO_TEXT.
                    switch (requestCode) {
                        case REQUEST_VIDEO_TO_TEXT:
                            VideoPreviewActivity.startWithPath(getActivity(),path, HomeFragment.FROM_VIDEO_TO_TEXT);
                            break;
                        case REQUEST_SUBTITLES:
                            SubtitlesActivity.Companion.start(getActivity(), path, localMedia.getDuration());
                            break;
                        case REQUEST_VIDEO_TO_AUDIO:
                            VideoToAudioActivity.Companion.start(getActivity(), path, localMedia.getDuration());
                            break;
                        case REQUEST_PIC_TO_AUDIO:
                            TextToAudioActivity.startFromPic(requireActivity(),true, path);
                            break;
                    }
                }
            } else if (requestCode == REQUEST_AUDIO_PICK) {
                if (data != null) {
                    // 选择音频文件展示播放
                    Uri audioFileUri = data.getData();
                    // Resolves the content URI to a file path by reading the MediaStore DATA
                    // column of the first row, then closes the cursor before starting the preview.
                    Cursor cursor = getContext().getContentResolver().query(audioFileUri, null, null, null, null);
                    cursor.moveToFirst();
                    String audioPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Logger.debug("audio path = " + audioPath);
                    cursor.close();
                    AudioPreviewActivity.startWithPath(getContext(), audioPath);
                }
            }
            // This is a separate if rather than an else-if. Because 5004 is above 2000 and not
            // equal to it, only this branch handles the install-permission result.
            if (requestCode == REQUEST_INSTALL_PERMISSION) {
                downloadAndInstallApp(appLink, appName);
            }
        }
    }

    /**
     * Every id listed here must also be wired in AllFunFragment_ViewBinding, which forwards all
     * these clicks to this method.
     */
    @OnClick({
            R.id.F0,
            R.id.J0,
            R.id.L0,
            R.id.P0,
            R.id.C0,
            R.id.E0,
            R.id.H0,
            R.id.M0,
            R.id.O0,
            R.id.D0,
            R.id.Q0,
            R.id.K0,
            R.id.R0,
            R.id.G0,
            R.id.N0
    })
    public void onClick(View view) {
        // Ignores clicks once the fragment is detached; the branches below call requireActivity,
        // which throws when there is no host.
        if (getContext() == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.F0://网络音视频转文字
                // Gated features return before starting anything or tracking analytics, so their
                // events are recorded only for registered users.
                if (!ensureLoggedIn()) {
                    return;
                }
                WaterMarkOnlineActivity.Companion.start(getContext());
                AnalyticsUtils.trackEvent(AppContext.getContext(),"link_to_text_click");
                break;
            case R.id.J0://录音
            if (!ensureLoggedIn()) {
                return;
            }
                AudioRecordActivity.launch(requireActivity());
                AnalyticsUtils.trackEvent(AppContext.getContext(),"recorder_click");
                break;
            case R.id.L0://视频取字幕
            // Subtitles is gated by VIP status instead of registration. Non-VIP users get
            // VipDialog2 and a tips event; VIP users reach the picker without any click event
            // being tracked.
            if (!UserManager.isVip()) {
                new VipDialog2(requireActivity()).show();

                AnalyticsUtils.trackEvent(AppContext.getContext(),"subtitles_vip_tips");
                return;
            }

                // 选择视频文件
                requestStoragePermission(REQUEST_SUBTITLES);
                break;
            case R.id.P0://视频转音频
            if (!ensureLoggedIn()) {
                return;
            }
                // Picker-based features go through requestStoragePermission, then
                // openPictureSelector, and finish in onActivityResult with the same request code.
                requestStoragePermission(REQUEST_VIDEO_TO_AUDIO);
                AnalyticsUtils.trackEvent(AppContext.getContext(),"video_to_audio_click");
                break;
            case R.id.C0://音频转文字
            if (!ensureLoggedIn()) {
                return;
            }
                AudioActivity.start(getContext(), "to_trans");
                AnalyticsUtils.trackEvent(AppContext.getContext(),"audio_to_text_click");
                break;
            case R.id.E0://实时转换
            if (!ensureLoggedIn()) {
                return;
            }
                InTimeTransformActivity.start(requireActivity());
                AnalyticsUtils.trackEvent(AppContext.getContext(),"record_to_text_click");
                break;
            case R.id.H0://文件转语音
            if (!ensureLoggedIn()) {
                return;
            }
                requestStoragePermission(REQUEST_PIC_TO_AUDIO);
                AnalyticsUtils.trackEvent(AppContext.getContext(),"pic_to_audio_click");
                break;
            case R.id.M0: //文本朗读
            if (!ensureLoggedIn()) {
                return;
            }
                TextToAudioActivity.start(requireActivity());
                AnalyticsUtils.trackEvent(AppContext.getContext(),"text_to_audio_click");
                break;
            case R.id.O0: //翻译
            if (!ensureLoggedIn()) {
                return;
            }
                TranslateActivity.start(requireActivity());
                AnalyticsUtils.trackEvent(AppContext.getContext(), "translate_click");
                break;

            case R.id.D0://转写拆分
            if (!ensureLoggedIn()) {
                return;
            }
                // No analytics event is tracked for this feature.
                SplitTypeActivity.start(requireActivity());

                break;
            case R.id.Q0: // 视频转文字
            if (!ensureLoggedIn()) {
                return;
            }
                // Here the event is tracked before the permission request, unlike the other picker
                // features.
                AnalyticsUtils.trackEvent(AppContext.getContext(),"video_to_text_click");
                requestStoragePermission(REQUEST_VIDEO_TO_TEXT);
                break;

            case R.id.K0: //扫描识别
                // Recommended-app buttons need no login. An installed package is launched;
                // otherwise the download link is looked up in appList by the given id. The
                // analytics event is recorded in both cases.
                if (!tryOpenInstalledApp("com.ft.scanner")) {
                    downloadAndInstallApp(getRecommendLink(567), "scanner");
                }
                AnalyticsUtils.trackEvent(AppContext.getContext(),"recommend_click_scanner");
                break;
            case R.id.R0: //去水印
                if (!tryOpenInstalledApp("com.ft.xvideo")) {
                    downloadAndInstallApp(getRecommendLink(569), "watermark");
                }
                AnalyticsUtils.trackEvent(AppContext.getContext(),"recommend_click_watermark");
                break;
            case R.id.G0: //天气
                if (!tryOpenInstalledApp("com.ft.multiple.mapp")) {
                    downloadAndInstallApp(getRecommendLink(579), "multiple");
                }
                AnalyticsUtils.trackEvent(AppContext.getContext(),"recommend_click_weather");
                break;
            case R.id.N0: //天网
                if (!tryOpenInstalledApp("com.hqtwtq.y8")) {
                    downloadAndInstallApp(getRecommendLink(3), "tianwang");
                }
                AnalyticsUtils.trackEvent(AppContext.getContext(),"recommend_click_y8");
                break;
        }
    }

    /**
     * Returns false after opening LoginActivity and showing a toast when
     * UserManager.isRegistered() is false; callers must stop on false.
     */
    private boolean ensureLoggedIn() {
        if (!UserManager.isRegistered()) {
            LoginActivity.start(requireActivity());
            ToastUtils.show("请先登录");
            return false;
        }
        return true;
    }

    /**
     * REQUEST_PIC_TO_AUDIO passes 1 to openGallery and selectionMode and enables the camera; every
     * other code passes 2 and has no camera. forResult hands the request code back so
     * onActivityResult can route the chosen file.
     */
    private void openPictureSelector(int requestCode) {
        PictureSelector.create(this)
                .openGallery(requestCode == REQUEST_PIC_TO_AUDIO ? 1 : 2)
                .imageEngine(GlideEngine.getInstance())
                .imageSpanCount(4)
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .selectionMode(requestCode == REQUEST_PIC_TO_AUDIO ? 1 : 2)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isCamera(requestCode == REQUEST_PIC_TO_AUDIO)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .freeStyleCropEnabled(false)
                .showCropGrid(true)
                .videoQuality(0)
                .videoMinSecond(5)
                .forResult(requestCode);
    }


    /**
     * When the combined permission result is granted, the picker opens with the same request code;
     * on denial a toast is shown. The blankj ToastUtils is written fully qualified because
     * app.tracking.ToastUtils is already imported under that simple name. Errors only print their
     * stack trace.
     */
    private void requestStoragePermission(int requestCode) {
        RxPermissions mPermissionHelper = new RxPermissions(this);
        mPermissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                openPictureSelector(requestCode);
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort("没有存储权限，无法使用功能");
            }
        }, Throwable::printStackTrace);

    }

    /**
     * Returns true only after launching an installed package; false tells the caller to fall back
     * to downloading.
     */
    private boolean tryOpenInstalledApp(String packageName) {
        if (CommonUtils2.isAppInstalled(requireActivity(), packageName)) {
            CommonUtils2.launchApp(requireActivity(), packageName);
            return true;
        }
        return false;
    }

    /**
     * Builds a new adapter over recommendApps each time it runs. A tap launches the app's pkg_name
     * if it is installed, otherwise downloads its file_link under its name.
     */
    private void showRecommendApps() {
        RecommendAppAdapter adapter = new RecommendAppAdapter(recommendApps);
        gvRecommend.setAdapter(adapter);
        gvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendApp app = recommendApps.get(position);
                if (!tryOpenInstalledApp(app.getPkg_name())) {
                    downloadAndInstallApp(app.getFile_link(), app.getName());
                }
            }
        });
    }

}
