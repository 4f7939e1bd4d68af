/*
 * Drives the home screen: a banner filled from a sticky event, an optional ad slot, a list of at
 * most ten recent transcription files, and feature buttons that each require a registered user.
 * initView builds the list adapter, loads the files and registers on EventBus; initData loads the
 * ad, whose callbacks show or hide the slot and resize the scroll view's bottom margin. A file row
 * opens FileOperateDialog, which calls back into the share, delete, rename and transcribe handlers
 * here; delete and rename update the repository, then the adapter, then post UpdateFileEvent.
 * Features that need a media file go through the storage permission, the picker and
 * onActivityResult, which routes by request code. The transFiles list is shared by loadFiles,
 * deleteFile and renameFile, which find adapter rows by their index in it.
 */
package com.ft.texttrans.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import ads.mediation.InterstitialAdProvider;
import ads.mediation.config.AdConfigRegistry;
import ads.mediation.callback.AdCallback;
import com.app.common.base.BaseFragment;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.ChannelUtil;
import app.tracking.PreferenceStore;
import app.tracking.ScreenUtils2;
import app.tracking.ToastUtils;
import app.ui.adapter.BannerImageAdapter;
import app.data.transfile.TransFileRepository;
import app.ui.dialog.DeleteConfirmDialog;
import app.ui.dialog.FileNameDialog;
import app.util.AdDisplayHelper;
import app.util.CommonUtils2;
import app.util.FileChecker;
import app.log.Logger;
import app.util.GlideEngine;
import app.util.ShareHelper;
import app.util.UserManager;
import app.ad.click.AdClickHandler;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.net.bean.response.SliderDatas;
import com.ft.texttrans.R;
import com.ft.texttrans.adapter.HomeTransFileAdapter;
import com.ft.texttrans.dialog.FileOperateDialog;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.model.event.HomeBannerEvent;
import com.ft.texttrans.model.event.ToAllFunEvent;
import com.ft.texttrans.model.event.ToFileEvent;
import com.ft.texttrans.model.event.UpdateFileEvent;
import com.ft.texttrans.model.event.UpdateHomeFileEvent;
import com.ft.texttrans.ui.file.TextToAudioActivity;
import com.ft.texttrans.ui.media.AudioActivity;
import com.ft.texttrans.ui.media.AudioPreviewActivity;
import com.ft.texttrans.ui.media.AudioRecordActivity;
import com.ft.texttrans.ui.media.InTimeTransformActivity;
import com.ft.texttrans.ui.media.SubtitlesActivity;
import com.ft.texttrans.ui.media.TranslateActivity;
import com.ft.texttrans.ui.media.VideoPreviewActivity;
import com.ft.texttrans.ui.media.VideoToAudioActivity;
import com.ft.texttrans.ui.media.WaterMarkOnlineActivity;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.widget.BounceScrollView;
import com.ft.texttrans.widget.DragImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FileOperateDialog.FileOperateListener so that the dialog opened from
 * showFileOperateDialog reports the chosen action back to onShare, onDelete, onRename or onTrans.
 */
@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment implements FileOperateDialog.FileOperateListener {

    public static final String KEY_WHERE_FROM = "where_from";

    /**
     * Source tags; FROM_VIDEO_TO_TEXT is the one passed here, to VideoPreviewActivity from both
     * onTrans and the video-to-text picker result.
     */
    public static final String FROM_LINK_TO_TEXT = "linkToText";
    public static final String FROM_AUDIO_TO_TEXT = "audioToText";
    public static final String FROM_VIDEO_TO_TEXT = "videoToText";

    /**
     * onActivityResult routes every code below REQUEST_AUDIO_FILE (2000) through the picker branch
     * and treats 2000 as a content URI. A new picker code must therefore stay below 2000.
     */
    private static final int REQUEST_VIDEO_TO_TEXT = 1000;
    private static final int REQUEST_SUBTITLES = 1001;
    private static final int REQUEST_VIDEO_TO_AUDIO = 1002;
    private static final int REQUEST_TEXT_TO_AUDIO = 1003;
    private static final int REQUEST_AUDIO_FILE = 2000;

    private HomeTransFileAdapter fileAdapter;
    /**
     * Holds the up to ten files currently shown. deleteFile and renameFile take indexOf on it as
     * the adapter position, so it has to stay in step with what the adapter shows.
     */
    private List<TransFile> transFiles = new ArrayList<>();
    @BindView(R.id.k7)
    public Banner<SliderDatas.BannerBean, BannerImageAdapter> banner;
    @BindView(R.id.o7)
    public FrameLayout layoutAd;
    @BindView(R.id.D7)
    public TextView tvAllFile;
    @BindView(R.id.A7)
    public ListView lvHomeFile;
    @BindView(R.id.l7)
    public ImageView ivEmpty;
    @BindView(R.id.m7)
    public DragImageView ivTutorials;

    @BindView(R.id.z7)
    public View viewBottom;

    @BindView(R.id.B7)
    public ConstraintLayout layoutContent;
    @BindView(R.id.C7)
    public BounceScrollView sv;
    private BannerImageAdapter bannerAdapter;

    /**
     * The first onResume skips the reload because initView has just loaded the list. Every later
     * resume reloads, so changes made in other screens show up.
     */
    private boolean firstResume = true;

    /**
     * Seeds at most two sample entries, once per install, guarded by the DEMO_INIT preference.
     * Each entry needs a non-empty path in CommonUtils2 that passes FileChecker.isValidFile, and
     * is stored with status 2 and the ready-made result string.
     */
    private void insertDemoFiles() {
        if (!PreferenceStore.getInstance().getBoolean("DEMO_INIT", false)) {
            // The flag is set before inserting. loadFiles, called below, comes back here when the
            // list is still empty, and the flag makes that second call return at once instead of
            // looping.
            PreferenceStore.getInstance().putBoolean("DEMO_INIT", true);
            if (!TextUtils.isEmpty(CommonUtils2.lastPath) && FileChecker.isValidFile(CommonUtils2.lastPath)) {
                TransFile demoFile = new TransFile();
                demoFile.setTransStatus(2);
                demoFile.setMediaPath(CommonUtils2.lastPath);
                demoFile.setCreateDate(System.currentTimeMillis());
                demoFile.setFileName("示例视频");
                demoFile.setTransResult(getString(R.string.U0));
                TransFileRepository.insertFiles(demoFile);
            }
            if (!TextUtils.isEmpty(CommonUtils2.lastUrl) && FileChecker.isValidFile(CommonUtils2.lastUrl)) {
                TransFile demoFile = new TransFile();
                demoFile.setTransStatus(2);
                demoFile.setMediaPath(CommonUtils2.lastUrl);
                demoFile.setCreateDate(System.currentTimeMillis());
                demoFile.setFileName("示例音频");
                demoFile.setTransResult(getString(R.string.U0));
                TransFileRepository.insertFiles(demoFile);
            }
            // Reloads so that any inserted sample now appears. If neither path was valid, the list
            // stays empty.
            loadFiles();
        }
    }

    /**
     * The scroll view's bottom margin follows the ad slot: 15 while the ad is shown and 0
     * otherwise, passed through SizeUtils.dp2px.
     */
    private void setScrollBottomMargin(boolean show) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sv.getLayoutParams();
        params.bottomMargin = SizeUtils.dp2px(show ? 15.0F : 0.0F);
        sv.setLayoutParams(params);
    }

    /**
     * When the user is not registered, opens LoginActivity, shows a toast and returns false.
     * onClick then stops before launching any feature.
     */
    private boolean checkLogin() {
        if (!UserManager.isRegistered()) {
            LoginActivity.start(requireActivity());
            ToastUtils.showToast("请先登录");
            return false;
        }
        return true;
    }

    /**
     * The request code is handed to the picker so onActivityResult can route the result.
     * REQUEST_TEXT_TO_AUDIO uses 1 for openGallery and selectionMode and sets isCamera true.
     * Every other code uses 2 and false.
     */
    private void openMediaPicker(int requestCode) {
        PictureSelector
                .create(this)
                .openGallery(requestCode == REQUEST_TEXT_TO_AUDIO ? 1 : 2)
                .imageEngine(GlideEngine.getInstance())
                .imageSpanCount(4)
                .maxSelectNum(1)
                .withAspectRatio(1, 1)
                .selectionMode(requestCode == REQUEST_TEXT_TO_AUDIO ? 1 : 2)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isCamera(requestCode == REQUEST_TEXT_TO_AUDIO)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .freeStyleCropEnabled(false)
                .showCropGrid(true)
                .videoQuality(0)
                .videoMinSecond(5)
                .forResult(requestCode);
    }

    /**
     * Asks for read and write storage together. RxPermissions emits one boolean, true only if
     * every permission is granted. An error is only printed, and no picker opens.
     */
    private void requestStoragePermission(final int requestCode) {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> onStoragePermissionResult(requestCode, granted), Throwable::printStackTrace);
    }

    /**
     * Opens the picker with the same request code on success, so the result later reaches the
     * matching case in onActivityResult. Otherwise it shows a toast and does nothing else.
     */
    private void onStoragePermissionResult(int requestCode, Boolean granted) throws Exception {
        if (granted) {
            openMediaPicker(requestCode);
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort("没有存储权限，无法使用功能");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.y1;
    }

    @Override
    public void initView(View view) {
        fileAdapter = new HomeTransFileAdapter(requireActivity());
        // The adapter's per-row option button opens the file dialog for that row's TransFile.
        fileAdapter.setOptionClickListener(transFile -> showFileOperateDialog(transFile));
        lvHomeFile.setAdapter(fileAdapter);
        loadFiles();
        // The drag bounds are 100 and the screen height less 100 dp in pixels. For example, a 2340
        // px screen at density 3 gives 2340 − 300 = 2040.
        ivTutorials.setDragBounds(100.0F, ScreenUtils2.getScreenHeight(requireActivity()) - ScreenUtils2.dp2px(100));
        // Registering delivers any sticky HomeBannerEvent at once. The banner can then be filled
        // even when the event was posted before this view existed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners(View view) {
        tvAllFile.setOnClickListener(v -> onMoreRecentClick(v));
        ivTutorials.setOnClickListener(v -> {
            onTutorialClick(v);
        });
    }

    private void onMoreRecentClick(View view) {
        AnalyticsUtils.trackEvent(requireActivity(), "home_more_recent_click");
        EventBus.getDefault().post(new ToFileEvent());
    }

    private void onTutorialClick(View view) {
        AnalyticsUtils.trackEvent(requireActivity(), "home_tutorial_click");
        TutorialsActivity.launch(requireActivity());
    }

    /**
     * Sticky, and run on the main thread because it touches views. A null or empty banner list
     * leaves the banner as it was.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHomeBannerEvent(HomeBannerEvent event) {
        List<SliderDatas.BannerBean> banners = event.getBanners();
        if (banners != null && banners.size() > 0) {
            bannerAdapter = new BannerImageAdapter(banners, requireContext());
            banner.setAdapter(bannerAdapter);
            banner.setIndicator(new CircleIndicator(requireActivity()));
            // Clicks are resolved by position against the banners list captured from this event.
            banner.setOnBannerListener((data, position) -> onBannerClick(banners, data, position));
            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Counts a banner impression only while the fragment is user-visible and the
                    // activity is resumed. Page changes while the screen is hidden or paused are
                    // not logged. The type is "home_" plus the banner id.
                    if (getUserVisibleHint() && requireActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "banner_show", "type", "home_" + banners.get(position).getId());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void initData() {
        Log.i("adasdadas", "000000");
        if (AdDisplayHelper.shouldShowAds()) {
            // The ad is the screen width after SizeUtils.px2dp, minus 28. Its height is a quarter
            // of that width: 332 gives 83.0.
            int widthDp = SizeUtils.px2dp(ScreenUtils2.getScreenWidth(requireActivity())) - 28;
            InterstitialAdProvider adProvider = new InterstitialAdProvider(requireActivity(), layoutAd, widthDp, widthDp / 4.0f);
            // True only when ChannelUtil reports exactly that channel string. It is passed as the
            // extra flag of loadAdWithFlag.
            boolean isHuaweiChannel = TextUtils.equals(ChannelUtil.getChannel(), "huawei");
            Log.i("adasdadas", "1111111----" + isHuaweiChannel);
            adProvider.loadAdWithFlag(AdConfigRegistry.getBannerId(), new AdCallback() {
                @Override
                public void onError(int errCode, String errMsg) {
                    layoutAd.setVisibility(View.GONE);
                    applyAdMargin(HomeFragment.this, false);
                }

                @Override
                public void onLoaded() {
                    layoutAd.setVisibility(View.VISIBLE);
                    applyAdMargin(HomeFragment.this, true);
                }

                @Override
                public void onDismiss() {
                    layoutAd.setVisibility(View.GONE);
                    applyAdMargin(HomeFragment.this, false);
                }
            }, isHuaweiChannel);
        }
    }

    private void showFileOperateDialog(TransFile transFile) {
        FileOperateDialog dialog = new FileOperateDialog(getContext(), transFile);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Reads the bean from the captured list by position, not from data. It hands the bean's action
     * type, route id and URL to AdClickHandler, then logs the click with the same "home_" plus id
     * tag as impressions.
     */
    private void onBannerClick(List<SliderDatas.BannerBean> banners, Object data, int position) {
        SliderDatas.BannerBean bannerBean = banners.get(position);
        AdClickHandler.handleLink(bannerBean.getAct_type(), bannerBean.getRoute_id(), bannerBean.getAct_url(), requireActivity());
        AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "banner_click", "type", "home_" + banners.get(position).getId());
    }

    /**
     * Needs a transcription result, otherwise it toasts and stops. On first share it writes the
     * result to a new .txt in the text directory, named by currentTimeMillis, and stores that path
     * on the file in the repository. If the write fails the path stays empty, so the second check
     * shows the failure toast instead of sharing.
     */
    @Override
    public void onShare(TransFile transFile) {
        if (TextUtils.isEmpty(transFile.getTransResult())) {
            ToastUtils.showToast("尚未有转写结果");
            return;
        }
        if (TextUtils.isEmpty(transFile.getTxtPath())) {
            String txtPath = CommonUtils2.getTxtDir() + System.currentTimeMillis() + ".txt";
            if (FileChecker.writeText(transFile.getTransResult(), txtPath)) {
                transFile.setTxtPath(txtPath);
                TransFileRepository.updateFiles(transFile);
            }
        }
        if (TextUtils.isEmpty(transFile.getTxtPath())) {
            ToastUtils.showToast("分享失败");
            return;
        }
        ShareHelper.shareFile(getActivity(), transFile.getTxtPath(), ShareHelper.ShareType.SHARE_TYPE_TXT);
    }

    @Override
    public void onDelete(TransFile transFile) {
        // Deletion happens only when the user confirms in DeleteConfirmDialog. Cancelling changes
        // nothing.
        new DeleteConfirmDialog(requireContext(), transFile.getFileName(), view -> deleteFile(transFile, view)).show();
    }

    /**
     * The index is read from transFiles before anything changes. The row is then removed from the
     * repository and the adapter, its exported .txt is deleted, and other screens are notified.
     * The empty image and the list are then toggled from the adapter's remaining contents.
     */
    private void deleteFile(TransFile transFile, View view) {
        int removeIdx = transFiles.indexOf(transFile);
        TransFileRepository.delete(transFile);
        fileAdapter.removeItem(removeIdx);
        FileChecker.delete(transFile.getTxtPath());
        // notify files update
        EventBus.getDefault().post(new UpdateFileEvent());
        if (fileAdapter.getTransFiles() == null || fileAdapter.getTransFiles().size() == 0) {
            ivEmpty.setVisibility(View.VISIBLE);
            lvHomeFile.setVisibility(View.GONE);
        } else {
            ivEmpty.setVisibility(View.GONE);
            lvHomeFile.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTrans(TransFile transFile) {
        if (FileChecker.isAudioFile(transFile.getMediaPath())) {
            AudioPreviewActivity.startWithTransFile(getContext(), transFile);
        } else {
            VideoPreviewActivity.startWithTransFile(getContext(), transFile, FROM_VIDEO_TO_TEXT);
        }
    }

    /**
     * Posted from other screens when files change. It rebuilds the list from the repository.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHomeFileEvent(UpdateHomeFileEvent event) {
        loadFiles();
    }

    // Shows at most the 10 first files; seeds the demo files when the list is empty
    private void loadFiles() {
        // Clears the shared list first so a reload never keeps stale rows. For example, with 25
        // stored files only the first 10 in repository order are kept.
        transFiles.clear();
        List<TransFile> all = TransFileRepository.getAllFiles();
        int count = 0;
        for (TransFile file : all) {
            transFiles.add(file);
            count++;
            if (count == 10) break;
        }
        // The empty case returns before the adapter is updated and hides the list. insertDemoFiles
        // may then call loadFiles again, once, to show the samples.
        if (transFiles == null || transFiles.size() == 0) {
            ivEmpty.setVisibility(View.VISIBLE);
            lvHomeFile.setVisibility(View.GONE);
            insertDemoFiles();
            return;
        } else {
            ivEmpty.setVisibility(View.GONE);
            lvHomeFile.setVisibility(View.VISIBLE);
        }
        fileAdapter.setTransFiles(transFiles);
        // Once any file exists the demo flag is set, so samples are never seeded later, even if
        // the user deletes everything.
        PreferenceStore.getInstance().putBoolean("DEMO_INIT", true);
    }

    @Override
    public void onRename(TransFile transFile) {
        // The dialog gets the text before the first dot as the editable name, plus the extension
        // from FileChecker. For "meeting.v2.mp3" the editable part is "meeting".
        FileNameDialog dialog = new FileNameDialog(requireContext(), transFile.getFileName().split("\\.")[0], FileChecker.getExtension(transFile.getFileName()));
        dialog.setCallback(newName -> renameFile(transFile, newName));
        dialog.show();
    }

    /**
     * Takes the index before changing the object, then stores the new name, refreshes that row and
     * notifies other screens.
     */
    private void renameFile(TransFile transFile, String name) {
        int renameIdx = transFiles.indexOf(transFile);
        transFile.setFileName(name);
        TransFileRepository.updateFiles(transFile);
        fileAdapter.updateItem(renameIdx, transFile);
        // notify files update
        EventBus.getDefault().post(new UpdateFileEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode < REQUEST_AUDIO_FILE) {
            if (data != null) {
                // The picker is limited to one item, so only the first selected entry is used, by
                // its real path.
                LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                String path = localMedia.getRealPath();
                switch (requestCode) {
                    case REQUEST_VIDEO_TO_TEXT:
                        VideoPreviewActivity.startWithPath(getActivity(), path, FROM_VIDEO_TO_TEXT);
                        break;
                    case REQUEST_SUBTITLES:
                        SubtitlesActivity.Companion.start(getActivity(), path, localMedia.getDuration());
                        break;
                    case REQUEST_VIDEO_TO_AUDIO:
                        VideoToAudioActivity.Companion.start(getActivity(), path, localMedia.getDuration());
                        break;
                    case REQUEST_TEXT_TO_AUDIO:
                        TextToAudioActivity.startFromPic(requireActivity(), true, path);
                        break;
                }
            }
        } else if (requestCode == REQUEST_AUDIO_FILE) {
            if (data != null) {
                Uri audioFileUri = data.getData();
                // Looks up the file path of the chosen audio URI through the media store's DATA
                // column. The path then goes to AudioPreviewActivity.
                Cursor cursor = getContext().getContentResolver().query(audioFileUri, null, null, null, null);
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                Logger.debug("audio path = " + path);
                cursor.close();
                AudioPreviewActivity.startWithPath(getContext(), path);
            }
        }
    }

    /**
     * All seven buttons pass the login check first. Each case then launches its screen and logs
     * home_fun_click with a feature label.
     */
    @OnClick({R.id.p7, R.id.x7, R.id.q7, R.id.w7, R.id.s7, R.id.y7, R.id.u7})
    public void onClick(View view) {
        if (!checkLogin()) {
            return;
        }
        switch (view.getId()) {
            case R.id.p7:
                AudioActivity.start(getContext(), "to_trans");
                AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "home_fun_click", "home_fun_type", "音频转文字");
                break;
            case R.id.x7:
                TranslateActivity.start(requireActivity());
                AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "home_fun_click", "home_fun_type", "翻译");
                break;
            case R.id.q7:
                InTimeTransformActivity.start(requireActivity());
                AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "home_fun_click", "home_fun_type", "实时录音转文字");
                break;
            case R.id.w7:
                AudioRecordActivity.launch(requireActivity());
                AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "home_fun_click", "home_fun_type", "录音机");
                break;
            case R.id.s7:
                WaterMarkOnlineActivity.Companion.start(getContext());
                AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "home_fun_click", "home_fun_type", "视频连接转文字");
                break;
            case R.id.y7:
                // Video-to-text does not launch at once: permission, then the picker, then
                // onActivityResult with REQUEST_VIDEO_TO_TEXT.
                requestStoragePermission(REQUEST_VIDEO_TO_TEXT);
                AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "home_fun_click", "home_fun_type", "视频转文字");
                break;
            case R.id.u7:
                // "More functions" only posts an event; whatever hosts this fragment handles the
                // navigation.
                EventBus.getDefault().post(new ToAllFunEvent());
                AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "home_fun_click", "home_fun_type", "更多功能");
                break;
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Static bridge used by the ad callbacks, which pass HomeFragment.this, to reach the private
     * margin setter.
     */
    public static void applyAdMargin(HomeFragment fragment, boolean visible) {
        fragment.setScrollBottomMargin(visible);
    }

    /**
     * Every resume after the first reloads the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            loadFiles();
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}
