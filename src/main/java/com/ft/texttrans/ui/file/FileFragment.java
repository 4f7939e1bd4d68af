/*
 * Lists stored transcription files and refreshes the status of those still transcribing.
 * loadTransFiles() loads every file and records the list position of each transcribing file that
 * has a task id, in the bd or Ali map by task type. It then queries bd tasks in one batch request
 * and Ali tasks with one request per id. Each answer updates and persists its file by index and
 * removes its map entry. Once both maps are empty, the list is reloaded from the repository,
 * shown, and the spinner stops. Dialog callbacks handle share, delete, rename and re-transcribe,
 * and an UpdateFileEvent triggers a reload.
 */
package com.ft.texttrans.ui.file;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ft.net.base.BaseResponse;
import com.ft.texttrans.R;
import com.ft.texttrans.adapter.TransFileAdapter;
import com.ft.texttrans.dialog.FileOperateDialog;
import com.ft.texttrans.model.AliTransTask;
import com.ft.texttrans.model.BDTransTask;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.model.event.UpdateFileEvent;
import com.ft.texttrans.model.event.UpdateHomeFileEvent;
import com.ft.texttrans.model.requestbody.BDTransQueryRequest;
import com.ft.texttrans.ui.media.AudioPreviewActivity;
import com.ft.texttrans.ui.media.AudioRecordActivity;
import com.ft.texttrans.ui.media.VideoPreviewActivity;

import com.app.common.base.BaseFragment;
import app.tracking.ToastUtils;
import app.net.NetworkClient;
import app.api.ApiService;
import app.data.transfile.TransFileRepository;
import app.data.transfile.TransStatusCodes;
import app.ui.dialog.DeleteConfirmDialog;
import app.ui.dialog.FileNameDialog;
import app.util.CommonUtils2;
import app.util.ConfigManager;
import app.util.FileChecker;
import app.util.ShareHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件fragment 管理转写文件
 * 
 */
@SuppressLint("NonConstantResourceId")
public class FileFragment extends BaseFragment implements FileOperateDialog.FileOperateListener {

    @BindView(R.id.y6)
    public RecyclerView recycler;
    @BindView(R.id.x6)
    public ConstraintLayout layoutEmpty;

    @BindView(R.id.z6)
    public SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.A6)
    public TextView tvEmpty;


    private TransFileAdapter transFileAdapter;


    /**
     * Snapshot whose positions the task index maps point into; replaced on every load.
     */
    private List<TransFile> transFiles;


    /**
     * Task id to position in transFiles for bd tasks still awaiting an answer; the list is shown
     * once this and aliTaskIndexMap are both empty.
     */
    private final HashMap<String, Integer> bdTaskIndexMap = new HashMap<>();
    /**
     * Ids sent together in the single bd query request.
     */
    private final ArrayList<String> bdTaskIds = new ArrayList<>();

    /**
     * Task id to position in transFiles for pending Ali tasks; each answer or failure removes its
     * entry.
     */
    private final HashMap<String, Integer> aliTaskIndexMap = new HashMap<>();
    private final ArrayList<String> aliTaskIds = new ArrayList<>();


    /**
     * Lets onResume() skip the first call, which directly follows the load in initData().
     */
    private boolean firstResume = true;

    private long lastRefreshTime = 0;

    /**
     * Runs on pull-to-refresh.
     */
    private void refreshAll() {
        bdTaskIds.clear();
        bdTaskIndexMap.clear();
        loadTransFiles();
    }

    private void loadTransFiles() {
        lastRefreshTime = System.currentTimeMillis();
        // Answers to earlier queries find no entry once these are cleared, so the indices below
        // always refer to the list loaded here.
        bdTaskIds.clear();
        bdTaskIndexMap.clear();
        aliTaskIds.clear();
        aliTaskIndexMap.clear();
        transFiles = TransFileRepository.getAllFiles();
        if (transFiles == null || transFiles.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
        //收集转写中的任务
        for (int i = 0; i < transFiles.size(); i++) {
            TransFile file = transFiles.get(i);
            //taskId 不为空的才需要查询
            if (TextUtils.isEmpty(file.getTaskId()) || file.getTransStatus() != TransStatusCodes.STATUS_TRANSLATING) {
                continue;
            }
            // A task type of 1 means bd; any other value is treated as Ali.
            if (file.getTaskType() == 1) {
                bdTaskIndexMap.put(file.getTaskId(), i);
                bdTaskIds.add(file.getTaskId());
            } else {
                aliTaskIndexMap.put(file.getTaskId(), i);
                aliTaskIds.add(file.getTaskId());
            }
        }
        if (bdTaskIndexMap.size() > 0) {
            queryBdTasks();
        }

        if (aliTaskIndexMap.size() > 0) {
            queryAliTasks();
        }

        // With nothing pending, the list is shown at once; otherwise showing waits for the
        // answers. E.g. two transcribing Ali files at positions 1 and 3 give the map {id1:1,
        // id3:3} and two requests, and the list appears after both are handled.
        if (bdTaskIndexMap.size() == 0 && aliTaskIndexMap.size() == 0) {
            transFileAdapter.setItems(transFiles);
            swipeRefresh.setRefreshing(false);
        }

    }

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    /**
     * One request per Ali task id. Code 1 means success. Any other code or an error stops the
     * spinner and drops the id from the pending ones, so the list still shows.
     */
    private void queryAliTasks() {
        for (int i = 0; i < aliTaskIds.size(); i++) {
            // Captured per iteration so each callback removes its own id from the map.
            String taskId = aliTaskIds.get(i);

            NetworkClient.createService(ApiService.class)
                    .getAliTransTask(taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse<AliTransTask>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull BaseResponse<AliTransTask> aliTransTaskBaseResponse) {
                            if (aliTransTaskBaseResponse.getCode() == 1) {
                                updateAliTask(aliTransTaskBaseResponse.getData());
                            } else {
                                swipeRefresh.setRefreshing(false);
                                aliTaskIndexMap.remove(taskId);
                                refreshListIfIdle();
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            swipeRefresh.setRefreshing(false);
                            aliTaskIndexMap.remove(taskId);
                            refreshListIfIdle();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * One request carries every pending bd id, with the access token in both the URL and the body.
     */
    private void queryBdTasks() {
        String concatUrl = "https://aip.baidubce.com/rpc/2.0/aasr/v1/query?access_token=" + ConfigManager.getAccessToken();

        NetworkClient.createService(ApiService.class)
                .queryBdTransTask(concatUrl, new BDTransQueryRequest(ConfigManager.getAccessToken(), bdTaskIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BDTransTask>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BDTransTask bdTransTask) {
                        updateBdTasks(bdTransTask);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        swipeRefresh.setRefreshing(false);
                        // One failed request covers all ids, so the whole bd map is dropped and
                        // only the Ali side can still delay the list.
                        bdTaskIndexMap.clear();
                        refreshListIfIdle();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showOperateDialog(TransFile file) {
        FileOperateDialog dialog = new FileOperateDialog(getContext(), file);
        dialog.setListener(this);
        dialog.show();
    }


    /**
     * Applies one Ali answer. An id with no entry, for example after a reload, only checks whether
     * the list can be shown. An unchanged status removes the entry without writing anything.
     */
    private void updateAliTask(AliTransTask aliTransTask) {
        Integer index = aliTaskIndexMap.get(aliTransTask.getTaskId());
        if (index == null) {
            refreshListIfIdle();
            return;
        }
        // loadTransFiles() clears the entries whenever it replaces transFiles, so this index points
        // at the file the entry was collected from.
        TransFile transFile = transFiles.get(index);
        int transStatus = TransFileRepository.parseTaskStatus(aliTransTask.getStatusText());
        if (transFile.getTransStatus() == transStatus) {
            aliTaskIndexMap.remove(aliTransTask.getTaskId());
            refreshListIfIdle();
            return;
        }
        transFile.setTransStatus(transStatus);
        if (transStatus == TransStatusCodes.STATUS_SUCCESS) {
            AliTransTask.Result result = aliTransTask.getResult();
            List<AliTransTask.Result.Sentences> sentences = result.getSentences();
            StringBuilder builder = new StringBuilder();
            // Sentence texts are joined with no separator, e.g. "你好" and "世界" become "你好世界".
            for (AliTransTask.Result.Sentences sentence : sentences) {
                builder.append(sentence.getText());
            }
            transFile.setTransResult(builder.toString());
        } else {
            // Any status other than success stores the answer's status code as the file's error
            // code.
            transFile.setErrCode(aliTransTask.getStatusCode());
        }
        TransFileRepository.updateFiles(transFile);
        aliTaskIndexMap.remove(aliTransTask.getTaskId());
        refreshListIfIdle();
    }


    /**
     * Applies a batch bd answer. Unknown ids and unchanged statuses are skipped. Success stores
     * the first result string, and failure stores err_no. Other new statuses are set only on the
     * in-memory file.
     */
    private void updateBdTasks(BDTransTask bdTransTask) {
        List<BDTransTask.TaskInfo> tasksInfo = bdTransTask.getTasks_info();

        if (tasksInfo == null) {
            //刷新界面
            transFileAdapter.setItems(transFiles);
            return;
        }

        for (BDTransTask.TaskInfo info : tasksInfo) {
            int status = TransFileRepository.parseStatusLabel(info.getTask_status());
            Integer index = bdTaskIndexMap.get(info.getTask_id());
            if (index == null) {
                continue;
            }
            TransFile transFile = transFiles.get(index);
            if (transFile.getTransStatus() == status) {
                continue;
            }
            transFile.setTransStatus(status);

            if (status == TransStatusCodes.STATUS_SUCCESS) {
                transFile.setTransResult(info.getTask_result().getResult().get(0));
                TransFileRepository.updateFiles(transFile);
            } else if (status == TransStatusCodes.STATUS_FAILED) {
                transFile.setErrCode(info.getTask_result().getErr_no());
                TransFileRepository.updateFiles(transFile);
            }
        }
        // All bd ids were in this one answer, so the bd side is finished whatever it contained.
        bdTaskIndexMap.clear();
        bdTaskIds.clear();
        if (aliTaskIndexMap.size() == 0) {
            transFiles = TransFileRepository.getAllFiles();
            transFileAdapter.setItems(transFiles);
            swipeRefresh.setRefreshing(false);
        }
    }


    /**
     * Reloads from the repository rather than the in-memory list, so the adapter shows what was
     * persisted.
     */
    private void refreshListIfIdle() {
        if (aliTaskIndexMap.size() == 0 && bdTaskIndexMap.size() == 0) {
            aliTaskIds.clear();
            bdTaskIds.clear();
            transFiles = TransFileRepository.getAllFiles();
            transFileAdapter.setItems(transFiles);
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.x1;
    }

    /**
     * The adapter must exist before loadTransFiles(), which may call setItems on it.
     */
    @Override
    public void initData() {
        transFileAdapter = new TransFileAdapter();
        transFileAdapter.setOptionClickListener(file -> showOperateDialog(file));
        recycler.setAdapter(transFileAdapter);
        loadTransFiles();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void initView(View view) {
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefresh.setOnRefreshListener(() -> refreshAll());
        // The last 11 characters of the g1 string become a link that opens the recording screen; a
        // string shorter than 11 characters would make setSpan throw.
        String text = getContext().getResources().getString(R.string.g1);
        int lineEndIndex = text.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AudioRecordActivity.launch(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#2878FF"));
            }
        };
        SpannableString span = new SpannableString(text);
        span.setSpan(clickableSpan, lineEndIndex - 11, lineEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvEmpty.setText(span);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        tvEmpty.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Delivered on the main thread because the reload touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFileEvent(UpdateFileEvent event) {
        loadTransFiles();
    }


    @Override
    public void onError(Throwable e) {

    }

    /**
     * Gated on a non-empty result rather than on status. Like the detail screen, it writes the
     * .txt once, persists its path and reuses it on later shares.
     */
    @Override
    public void onShare(TransFile file) {
        //获取到txt路径才分享
        if (TextUtils.isEmpty(file.getTransResult())) {
            ToastUtils.show("尚未有转写结果");
            return;
        }
        //若当前已经导出过txt ，则直接使用
        if (TextUtils.isEmpty(file.getTxtPath())) {
            //没导出过 先导出 再进行分享
            String txtPath = CommonUtils2.getTxtDir() + System.currentTimeMillis() + ".txt";
            boolean success = FileChecker.writeText(file.getTransResult(), txtPath);
            if (success) {
                file.setTxtPath(txtPath);
                TransFileRepository.updateFiles(file);
            }
        }

        if (TextUtils.isEmpty(file.getTxtPath())) {
            ToastUtils.show("分享失败");
            return;
        }
        ShareHelper.shareFile(getActivity(), file.getTxtPath(), ShareHelper.ShareType.SHARE_TYPE_TXT);
    }

    /**
     * After confirmation, this deletes the record and row and drops any pending bd entry, so a
     * later bd answer skips the file. It also deletes its .txt, toggles the empty view and posts
     * UpdateHomeFileEvent so the home list updates.
     */
    @Override
    public void onDelete(TransFile file) {
        new DeleteConfirmDialog(requireContext(), file.getFileName(),
                view -> {
                    //更新UI
                    TransFileRepository.delete(file);
                    transFileAdapter.removeItem(file);
                    if (!TextUtils.isEmpty(file.getTaskId())) {
                        bdTaskIndexMap.remove(file.getTaskId());
                        bdTaskIds.remove(file.getTaskId());
                    }

                    FileChecker.delete(file.getTxtPath());

                    if (transFileAdapter.getItems() == null || transFileAdapter.getItems().size() == 0) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layoutEmpty.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(new UpdateHomeFileEvent());
                }).show();
    }

    @Override
    public void onTrans(TransFile file) {
        if (FileChecker.isAudioFile(file.getMediaPath())) {
            AudioPreviewActivity.startWithTransFile(getContext(), file);
        } else {
            VideoPreviewActivity.startWithTransFile(getContext(), file, "videoToText");
        }
    }

    @Override
    public void onRename(TransFile file) {
        // The pre-filled name is the text before the first dot, e.g. "a.b.mp3" shows "a"; the
        // extension is passed separately.
        FileNameDialog fileNameDialog = new FileNameDialog(requireContext(), file.getFileName().split("\\.")[0],
                FileChecker.getExtension(file.getFileName()));
        fileNameDialog.setCallback(new FileNameDialog.FileNameListener() {
            @Override
            public void onConfirm(String name) {
                // The name returned by the dialog is stored as given.
                file.setFileName(name);
                TransFileRepository.updateFiles(file);
                transFileAdapter.updateItem(file);
                EventBus.getDefault().post(new UpdateHomeFileEvent());
            }
        });
        fileNameDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initData() has already loaded the list. Later
        // resumes reload with the spinner shown.
        if (firstResume) {
            firstResume = false;
            return;
        }
        swipeRefresh.setRefreshing(true);
        loadTransFiles();
    }
}
