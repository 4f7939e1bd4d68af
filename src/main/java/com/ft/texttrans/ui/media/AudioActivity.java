/*
 * Scans external storage on a background thread for audio files and shows them in four tabbed
 * lists: all files, files under paths containing "weixin", files under paths containing "qq", and
 * the rest. A permission check gates the scan. The worker thread walks the directory tree and
 * posts each match to the UI thread, where addScannedFile routes it to an adapter or a pending
 * list. Results are kept in static fields shared by later instances, so a reopened screen shows
 * the previous scan and offers a reload instead of scanning automatically. Search text filters all
 * four adapters and keeps the tab counts in step.
 */
package com.ft.texttrans.ui.media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.adapter.AudioFileAdapter;
import com.ft.texttrans.model.AudioFile;
import com.google.android.material.tabs.TabLayout;

import app.core.base.activity.BaseActivity;
import app.tracking.ToastUtils;
import app.ui.adapter.ViewPagerAdapter;
import app.util.FileChecker;
import app.crop.view.FileTypeTab;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class AudioActivity extends BaseActivity {

    /**
     * Static caches of the last finished scan, shared by every instance in the process. They are
     * written only in updateAfterScan on the UI thread and read in createTabPage when scanned is
     * true.
     */
    private static ArrayList<AudioFile> cachedAll, cachedQq, cachedWeixin, cachedOther;
    /**
     * Becomes true after the first scan finishes and stays true; it decides both the adapters'
     * starting data and how addScannedFile delivers new files.
     */
    private static boolean scanned = false;

    /**
     * The "where_to" extra is read back in initView and handed to each adapter.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra("where_to", from);
        context.startActivity(intent);
    }

    private String whereTo;
    /**
     * This instance's scan lists. On a first scan they are the adapters' starting data; on a
     * rescan new files collect here while the adapters still show the cached lists, and
     * updateAfterScan swaps them in when the scan ends.
     */
    private ArrayList<AudioFile> allFiles;
    private ArrayList<AudioFile> qqFiles;
    private ArrayList<AudioFile> weixinFiles;
    private ArrayList<AudioFile> otherFiles;

    /**
     * Four pages in tab order: 0 all, 1 weixin, 2 qq, 3 other. Every index-based tab lookup below
     * relies on this order.
     */
    private List<RecyclerView> pageViews;
    private AudioFileAdapter allAdapter, qqAdapter, weixinAdapter, otherAdapter;

    private File rootPath;
    /**
     * Worker running scanDirectory, kept so onDestroy can interrupt it if it is still alive.
     */
    private Thread thread;

    @BindView(R.id.y1)
    public TitleBar titleBar;
    @BindView(R.id.o1)
    public RecyclerView recycler;
    @BindView(R.id.A1)
    public TextView tvScanStatus;
    @BindView(R.id.C1)
    public ViewPager viewPager;
    @BindView(R.id.q1)
    public TabLayout tabLayout;
    @BindView(R.id.d1)
    public ImageView ivClear;
    @BindView(R.id.e1)
    public ImageView ivSearch;
    @BindView(R.id.B1)
    public View viewAvoid;
    @BindView(R.id.c1)
    public EditText etSearch;
    @BindView(R.id.z1)
    public TextView tvReload;

    /**
     * These are final fields with constant initialisers, so they are compile-time constants and
     * can serve as switch labels in addScannedFile.
     */
    private final int qqSourceCode = 1001, weixinSourceCode = 1002, otherSourceCode = 1003;

    /**
     * Classifies by substring of the lowercased path and tests "weixin" first, so a path holding
     * both counts as weixin. For example, "/sdcard/Tencent/QQ/WeiXin" gives weixinSourceCode,
     * "/sdcard/QQfile" gives qqSourceCode, and anything else gives otherSourceCode. Because the
     * path includes its ancestors, a directory inherits the class of any matching ancestor.
     */
    private int sourceCodeOf(String filePath) {
        String lowerPath = filePath.toLowerCase();
        if (lowerPath.contains("weixin"))
            return weixinSourceCode;
        if (lowerPath.contains("qq"))
            return qqSourceCode;
        return otherSourceCode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.C;
    }

    @Override
    public void initView() {
        // Read before the pages are built, because each adapter is constructed with this value.
        whereTo = getIntent().getStringExtra("where_to");
        titleBar.bindActivity(this);
        titleBar.setTitle("选择音频");
        tvScanStatus.setVisibility(View.VISIBLE);

        allFiles = new ArrayList<>();
        qqFiles = new ArrayList<>();
        weixinFiles = new ArrayList<>();
        otherFiles = new ArrayList<>();
        // Pages and their adapters must exist before setupViewPager and before any scan result
        // arrives, since both dereference the four adapters.
        pageViews = new ArrayList<>(4);
        for (int i = 0; i < 4; i++)
            pageViews.add(createTabPage(i));
        rootPath = Environment.getExternalStorageDirectory();

        // viewAvoid covers the content while a scan runs, so taps land here and only show a
        // please-wait toast.
        viewAvoid.setOnClickListener(v -> ToastUtils.show("扫描文件中，请稍候"));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including clearing the field, so an empty query resets the
                // filter.
                filterFiles(s);
            }
        });
        setupViewPager();
        // A later instance skips the automatic scan and shows the cached results with a reload
        // button. Tapping it hides the button and starts a rescan through the permission check.
        if (scanned) {
            // 如果已经扫描过
            tvScanStatus.setVisibility(View.GONE);
            viewAvoid.setVisibility(View.GONE);
            tvReload.setVisibility(View.VISIBLE);
            tvReload.setOnClickListener(v -> {
                tvReload.setVisibility(View.GONE);
                requestPermissionsAndScan();
            });
        } else {
            // 还未扫描过
            requestPermissionsAndScan();
        }
    }

    /**
     * 请求权限并开始扫描
     */
    private void requestPermissionsAndScan() {
        RxPermissions permissionHelper = new RxPermissions(this);
        // Scans at once when both checks pass. Otherwise it asks for read, write and record-audio
        // permissions and scans only if they are all granted.
        boolean hasPermission = permissionHelper.isGranted(Manifest.permission_group.STORAGE) &&
                permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO);
        if (hasPermission) {
            startScan();
        } else {
            permissionHelper.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            ).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // The combined request emits true only when every requested permission was
                    // granted; any refusal closes the screen after a toast.
                    if (aBoolean) {
                        startScan();
                    } else {
                        ToastUtils.show("需要读取文件及麦克风录音权限");
                        finish();
                    }
                }

                // Errors from the permission stream are ignored, which leaves the screen without a
                // scan.
                @Override
                public void onError(@NonNull Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 创建Tab页面的RecyclerView
     */
    private RecyclerView createTabPage(int i) {
        // Builds a full-size vertical list. The adapter starts from the static cache once a scan
        // has finished, and otherwise from this instance's empty list.
        RecyclerView view = new RecyclerView(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setLayoutManager(new LinearLayoutManager(this));
        switch (i) {
            case 0:
                allAdapter = new AudioFileAdapter(this, whereTo);
                allAdapter.setData(scanned ? cachedAll : allFiles);
                view.setAdapter(allAdapter);
                break;
            case 1:
                weixinAdapter = new AudioFileAdapter(this, whereTo);
                weixinAdapter.setData(scanned ? cachedWeixin : weixinFiles);
                view.setAdapter(weixinAdapter);
                break;
            case 2:
                qqAdapter = new AudioFileAdapter(this, whereTo);
                qqAdapter.setData(scanned ? cachedQq : qqFiles);
                view.setAdapter(qqAdapter);
                break;
            case 3:
                otherAdapter = new AudioFileAdapter(this, whereTo);
                otherAdapter.setData(scanned ? cachedOther : otherFiles);
                view.setAdapter(otherAdapter);
                break;
        }
        return view;
    }

    /**
     * 开始异步扫描全盘音频文件
     */
    private void startScan() {
        // Shows the progress text and the blocking overlay before the thread starts;
        // updateAfterScan hides them again.
        tvScanStatus.setVisibility(View.VISIBLE);
        viewAvoid.setVisibility(View.VISIBLE);
        thread = new Thread() {
            @Override
            public void run() {
                // Starts at the storage root with otherSourceCode, so files directly in the root
                // count as other, while each subdirectory gets its own class from sourceCodeOf.
                AudioActivity.this.scanDirectory(rootPath, otherSourceCode);
                runOnUiThread(this::updateAfterScan);
            }

            /**
             * 扫描完成后更新UI
             */
            private void updateAfterScan() {
                // A null status view means the bindings were cleared, and then neither the UI nor
                // the static cache is touched.
                if (tvScanStatus != null) {
                    tvScanStatus.setVisibility(View.GONE);
                    viewAvoid.setVisibility(View.GONE);
                    // On a rescan the adapters are still showing the cached lists, so here they
                    // switch to the freshly collected lists and the tab counts are refreshed. On a
                    // first scan the adapters already received the files one by one.
                    if (scanned) {
                        allAdapter.setData(allFiles);
                        qqAdapter.setData(qqFiles);
                        weixinAdapter.setData(weixinFiles);
                        otherAdapter.setData(otherFiles);
                        ((FileTypeTab) tabLayout.getTabAt(0).getCustomView()).setFileCount(allAdapter.getItemCount());
                        ((FileTypeTab) tabLayout.getTabAt(1).getCustomView()).setFileCount(weixinAdapter.getItemCount());
                        ((FileTypeTab) tabLayout.getTabAt(2).getCustomView()).setFileCount(qqAdapter.getItemCount());
                        ((FileTypeTab) tabLayout.getTabAt(3).getCustomView()).setFileCount(otherAdapter.getItemCount());
                    }
                    // Publishes this scan to the static cache and marks it done, so later
                    // instances open with these lists.
                    cachedAll = allFiles;
                    cachedQq = qqFiles;
                    cachedWeixin = weixinFiles;
                    cachedOther = otherFiles;
                    scanned = true;
                }
            }

        };
        thread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the picker when the screen it launched with request code 1002 returns RESULT_OK.
        if (requestCode == 1002 && resultCode == RESULT_OK)
            finish();
    }

    /**
     * 扫描目录树以获取存储音频文件的列表
     */
    private void scanDirectory(File dir, int sourceCode) {
        // Counts every entry in the directory, folders included. A status update is posted for the
        // 3rd, 6th and later multiples only when that entry is a file, which limits how often the
        // UI is posted to.
        int count = 0;
        // listFiles gives null for a directory it cannot read, and such a directory is skipped.
        File[] listFiles = dir.listFiles();
        if (null != listFiles) {
            for (File file : listFiles) {
                count++;
                if (file.isDirectory()) {
                    scanDirectory(file, sourceCodeOf(file.getPath()));
                } else {
                    if ((count % 3 == 0)) {
                        runOnUiThread(() -> showScanningPath(file));
                    }
                    // Keeps audio files larger than 10 bytes and smaller than 524288000 bytes (500
                    // × 1024 × 1024, or 500 MiB). For example, a 5-byte file and a 600 MiB file
                    // are both dropped.
                    if (FileChecker.isAudioFile(file.getPath()) &&
                            FileChecker.getFileSize(file) > 10L &&
                            FileChecker.getFileSize(file) < 524288000L
                    ) {
                        AudioFile audioFile = new AudioFile();
                        audioFile.setPath(file.getPath());
                        audioFile.setName(FileChecker.getFileName(file.getPath()));
                        audioFile.setSize(FileChecker.getFileSize(file));
                        // Adapters and lists are touched only on the UI thread, so each match is
                        // posted there rather than added from the worker.
                        runOnUiThread(() -> addScannedFile(sourceCode, audioFile));
                    }
                }
            }
        }
    }

    /**
     * 更新状态，当前正在扫描的文件
     */
    private void showScanningPath(File file) {
        if (tvScanStatus != null) {
            tvScanStatus.setText("扫描中：" + file.getPath());
        }
    }

    /**
     * 到达RecyclerView的新扫描文件
     */
    private void addScannedFile(int sourceCode, AudioFile audioFile) {
        // Any exception while routing a file is swallowed, so that file is simply not shown.
        try {
            switch (sourceCode) {
                case qqSourceCode:
                    // During a rescan, files go only into the pending lists, leaving the visible
                    // cached lists untouched until updateAfterScan swaps them. During a first scan
                    // they go straight into the adapter, and the tab count is updated.
                    if (scanned) {
                        qqFiles.add(audioFile);
                    } else {
                        qqAdapter.addData(audioFile);
                        ((FileTypeTab) tabLayout.getTabAt(2).getCustomView()).setFileCount(qqAdapter.getItemCount());
                    }
                    break;
                case weixinSourceCode:
                    if (scanned) {
                        weixinFiles.add(audioFile);
                    } else {
                        weixinAdapter.addData(audioFile);
                        ((FileTypeTab) tabLayout.getTabAt(1).getCustomView()).setFileCount(weixinAdapter.getItemCount());
                    }
                    break;
                case otherSourceCode:
                    if (scanned) {
                        otherFiles.add(audioFile);
                    } else {
                        otherAdapter.addData(audioFile);
                        ((FileTypeTab) tabLayout.getTabAt(3).getCustomView()).setFileCount(otherAdapter.getItemCount());
                    }
                    break;
            }
            // Every file also lands in the all tab. On a first scan the all adapter gets a clone,
            // so it never holds the same object as the per-source adapter.
            if (scanned) {
                allFiles.add(audioFile);
            } else {
                allAdapter.addData(audioFile.clone());
                ((FileTypeTab) tabLayout.getTabAt(0).getCustomView()).setFileCount(allAdapter.getItemCount());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each adapter is paused when the screen leaves the foreground.
        allAdapter.pause();
        qqAdapter.pause();
        weixinAdapter.pause();
        otherAdapter.pause();
    }

    @Override
    public void onDestroy() {
        // Interrupts the worker if it is still running, then releases the four adapters before the
        // base class tears down.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
        allAdapter.release();
        qqAdapter.release();
        weixinAdapter.release();
        otherAdapter.release();
        super.onDestroy();
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter<>();
        // setupWithViewPager makes one tab per page, four here, and each tab then gets a
        // FileTypeTab indicator carrying its index.
        adapter.setData(pageViews, null);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            tabLayout.getTabAt(i).setCustomView(createTabIndicator(i));
        }
        // Counts are set here only when the adapters start from the cache; otherwise the lists
        // start empty and addScannedFile updates the counts as files arrive.
        if (scanned) {
            ((FileTypeTab) tabLayout.getTabAt(0).getCustomView()).setFileCount(allAdapter.getItemCount());
            ((FileTypeTab) tabLayout.getTabAt(1).getCustomView()).setFileCount(weixinAdapter.getItemCount());
            ((FileTypeTab) tabLayout.getTabAt(2).getCustomView()).setFileCount(qqAdapter.getItemCount());
            ((FileTypeTab) tabLayout.getTabAt(3).getCustomView()).setFileCount(otherAdapter.getItemCount());
        }
    }

    /**
     * 创建Tab指示器
     */
    private FileTypeTab createTabIndicator(int i) {
        return new FileTypeTab(this, i);
    }

    /**
     * 过滤显示查询的文件列表
     */
    private void filterFiles(Editable s) {
        // The clear icon follows the raw text length, while filtering uses the trimmed, lowercased
        // text. So a query of only spaces shows the icon but filters with an empty string.
        if (s.toString().length() > 0) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.GONE);
        }
        String searchedFileName = s.toString().trim().toLowerCase();
        allAdapter.filter(searchedFileName);
        qqAdapter.filter(searchedFileName);
        weixinAdapter.filter(searchedFileName);
        otherAdapter.filter(searchedFileName);
        ((FileTypeTab) tabLayout.getTabAt(0).getCustomView()).setFileCount(allAdapter.getItemCount());
        ((FileTypeTab) tabLayout.getTabAt(1).getCustomView()).setFileCount(weixinAdapter.getItemCount());
        ((FileTypeTab) tabLayout.getTabAt(2).getCustomView()).setFileCount(qqAdapter.getItemCount());
        ((FileTypeTab) tabLayout.getTabAt(3).getCustomView()).setFileCount(otherAdapter.getItemCount());
        // If the filter emptied the current tab, the pager jumps to the first non-empty tab in the
        // order all, weixin, qq, other. If every tab is empty, the page stays where it is.
        FileTypeTab current = ((FileTypeTab) tabLayout.getTabAt(viewPager.getCurrentItem()).getCustomView());
        if (current.getFileCount() == 0) {
            if (allAdapter.getItemCount() > 0) {
                viewPager.setCurrentItem(0);
            } else if (weixinAdapter.getItemCount() > 0) {
                viewPager.setCurrentItem(1);
            } else if (qqAdapter.getItemCount() > 0) {
                viewPager.setCurrentItem(2);
            } else if (otherAdapter.getItemCount() > 0) {
                viewPager.setCurrentItem(3);
            }
        }
    }

}
