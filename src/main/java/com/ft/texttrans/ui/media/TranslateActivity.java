/*
 * Translates text between two chosen languages and shows each result as a new row in a list.
 * Source text comes from an inline editor inflated on demand, from a voice input screen, or from
 * an existing row being translated again. translate and translateWithLanguages send the text to
 * the translation service, and addTranslateItem appends the reply and clears the pending text.
 * Language choices come back through onActivityResult from LanguageChoseActivity, where the
 * isTargetType extra tells origin from target. selectedPosition links a row's more-languages
 * action to the chooser result, so that row's original text is translated again into the new
 * target.
 */
package com.ft.texttrans.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.adapter.TranslateAdapter;
import com.ft.texttrans.model.AliTranslateResult;
import com.ft.texttrans.model.LanguageBean;
import com.ft.texttrans.model.TranslateBean;
import com.ft.texttrans.model.requestbody.AliTranslateRequest;
import com.ft.texttrans.widget.TextEditView;

import ads.mediation.util.DeviceUtils;
import app.api.ApiService;
import app.crop.view.ListTopDecoration;
import app.net.NetworkClient;
import app.common.net.rx.RxHelper;
import app.tracking.AppContext;
import app.tracking.ToastUtils;
import app.util.DailyTaskManager;
import app.util.SoftKeyboardWatcher;
import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import app.common.net.rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译
 */
public class TranslateActivity extends BaseActivity2 implements SoftKeyboardWatcher.KeyboardListener, TranslateAdapter.MoreLanguagesListener
{
    @BindView(R.id.m3)
    public ConstraintLayout container;

    @BindView(R.id.tw)
    public View statusBarView;

    @BindView(com.ft.net.R.id.o5)
    public ImageView titleBarIvBack;

    @BindView(R.id.Vx)
    public TextView titleBarTvTitle;

    @BindView(R.id.Ux)
    public LinearLayout titleBarLayoutRightExtras;

    @BindView(R.id.Pu)
    public RecyclerView rvResult;

    @BindView(R.id.t2)
    public Button btAdd;

    @BindView(R.id.u2)
    public Button btVoiceToText;

    @BindView(R.id.fa)
    public ImageView ivVoiceInput;

    @BindView(R.id.da)
    public ImageView ivTranslate;

    @BindView(R.id.Cz)
    public TextView tvDes;

    @BindView(R.id.Dp)
    public ConstraintLayout layoutType;

    @BindView(R.id.Rz)
    public TextView tvLanguageOrigin;

    @BindView(R.id.Sz)
    public TextView tvLanguageResult;

    @BindView(R.id.NA)
    public TextView tvTranslate;

    @BindView(R.id.UC)
    public View viewTextInput;

    /**
     * Inflated lazily by toggleTextInput on the first tap of the text input view.
     */
    private ViewStub vsTextInput;

    private TextEditView textEditView;

    /**
     * Text waiting to be sent; addTranslateItem empties it after each result.
     */
    private String sourceText = "你好";
    /**
     * These defaults match the labels set in initView.
     */
    private LanguageBean originLanguage = new LanguageBean("中文", "Chinese", "zh");
    private LanguageBean targetLanguage = new LanguageBean("英语", "English", "en");
    private List<TranslateBean> translateList = new ArrayList<>();
    private TranslateAdapter adapter;
    /**
     * Index of the row whose re-translation is pending, or -1 when the chooser was opened from the
     * header labels.
     */
    private int selectedPosition = -1;
    private PopupWindow popupWindow;
    /**
     * One request code serves both language choosers; the result's isTargetType extra says which
     * language and label to update.
     */
    public static final int REQUEST_CODE_LANGUAGE = 1001;
    public static final int REQUEST_CODE_VOICE_INPUT = 1002;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, TranslateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView()
    {
        titleBarTvTitle.setText("翻译");
        tvLanguageOrigin.setText("源语言-中文");
        tvLanguageResult.setText("目标语言-英语");
        // Registers this activity for keyboard show and hide callbacks, which resize the inline
        // editor and submit its text.
        SoftKeyboardWatcher.attach(this, this);
        rvResult.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvResult.addItemDecoration(new ListTopDecoration(this));
        adapter = new TranslateAdapter(this);
        adapter.setNewData(translateList);
        ((SimpleItemAnimator) rvResult.getItemAnimator()).setSupportsChangeAnimations(false);
        rvResult.setAdapter(adapter);
    }

    public void addTranslateItem(String translatedText, String originCode)
    {
        // The new row pairs the pending source text with the translation, the given origin code
        // and the current target code. Results are always appended, so a re-translation adds a row
        // rather than replacing the old one.
        adapter.addData(new TranslateBean(sourceText, translatedText, originCode, targetLanguage.getCode()));
        sourceText = "";
        // Scrolls to the last row so the new result is visible.
        rvResult.scrollToPosition(adapter.getItemCount() - 1);
        selectedPosition = -1;
    }

    /**
     * 文字翻译
     */
    public void translate()
    {
        showLoading();
        // Runs before the request on every text translation, whether or not the request succeeds.
        DailyTaskManager.checkDailyTask();
        // The request uses the current source text and the codes of the current origin and target
        // languages. addDisposable ties the subscription to the activity, and both success and
        // failure hide the loading indicator.
        addDisposable(NetworkClient.createService(ApiService.class).translate(new AliTranslateRequest(sourceText, originLanguage.getCode(), targetLanguage.getCode()))
                .compose(RxHelper.create()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(aliTranslateResult -> handleTranslateResult(aliTranslateResult), throwable -> handleTranslateError(throwable)));
    }

    private void handleTranslateResult(AliTranslateResult aliTranslateResult) throws Exception
    {
        hideLoading();
        addTranslateItem(aliTranslateResult.getTranslated(), originLanguage.getCode());
    }

    private void handleTranslateError(Throwable throwable) throws Exception
    {
        hideLoading();
        // Shows the throwable's message as it is.
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * 文字重新翻译
     */
    public void translateWithLanguages(String originCode, String targetCode)
    {
        showLoading();
        // Unlike translate, the codes come from the caller, so a row can be re-sent with its own
        // origin code while the header's origin language stays unchanged.
        addDisposable(NetworkClient.createService(ApiService.class).translate(new AliTranslateRequest(sourceText, originCode, targetCode))
                .compose(RxHelper.create()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(aliTranslateResult -> handleRetranslateResult(aliTranslateResult, originCode), throwable -> handleRetranslateError(throwable)));
    }

    private void handleRetranslateResult(AliTranslateResult aliTranslateResult, String originCode) throws Exception
    {
        hideLoading();
        addTranslateItem(aliTranslateResult.getTranslated(), originCode);
    }

    private void handleRetranslateError(Throwable throwable) throws Exception
    {
        hideLoading();
        ToastUtils.show(throwable.getMessage());
    }

    @Override
    public void onMoreLanguagesClick(int position, View view)
    {
        // Remembering the row makes the chooser's result translate that row's text again.
        this.selectedPosition = position;
        LanguageChoseActivity.startForResult(this, REQUEST_CODE_LANGUAGE, true);
    }


    @OnClick({R.id.NA, R.id.t2, R.id.u2, R.id.Rz, R.id.Sz, R.id.fa, R.id.UC, com.ft.net.R.id.o5})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case com.ft.net.R.id.o5:
                this.finish();
                break;
            case R.id.Rz:
                // false opens the chooser for the origin language; true below opens it for the
                // target language.
                LanguageChoseActivity.startForResult(this, REQUEST_CODE_LANGUAGE, false);
                break;
            case R.id.Sz:
                LanguageChoseActivity.startForResult(this, REQUEST_CODE_LANGUAGE, true);
                break;
            case R.id.UC:
                toggleTextInput();
                break;
            case R.id.fa:
                // The voice screen receives the current origin language and returns both the text
                // and the language it used.
                LanguageInputVoiceActivity.launch(this, REQUEST_CODE_VOICE_INPUT, originLanguage);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves every setting as it was.
        if (data == null)
        {
            return;
        }
        if (requestCode == REQUEST_CODE_LANGUAGE && resultCode == Activity.RESULT_OK)
        {
            LanguageBean languageBean = (LanguageBean) data.getSerializableExtra("language");
            boolean isTargetType = data.getBooleanExtra("isTargetType", false);
            if (isTargetType)
            {
                targetLanguage = languageBean;
                tvLanguageResult.setText("目标语言-" + languageBean.getChineseName());
                // Only a target chosen for a specific row triggers re-translation; a target picked
                // from the header just updates the label and applies to the next translation.
                if (selectedPosition != -1)
                {
                    // The row's original text becomes the pending source and is then sent from
                    // that row's own origin code to the new target; addTranslateItem resets
                    // selectedPosition when the reply arrives.
                    sourceText = translateList.get(selectedPosition).getOriginData();
                    // 重新翻译
                    translateWithLanguages(translateList.get(selectedPosition).getOriginCode(), languageBean.getCode());
                }
            }
            else
            {
                originLanguage = languageBean;
                tvLanguageOrigin.setText("源语言-" + languageBean.getChineseName());
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VOICE_INPUT)
        {
            // The voice result replaces both the pending text and the origin language, and
            // translation starts at once when the text is not empty.
            sourceText = data.getStringExtra("textData");
            originLanguage = (LanguageBean) data.getSerializableExtra("languageType");
            if (!TextUtils.isEmpty(sourceText))
            {
                translate();
            }
            tvLanguageOrigin.setText("源语言-" + originLanguage.getChineseName());

        }
    }

    private void showLanguagePopup(View anchorView, final int position)
    {
        View popupView = LayoutInflater.from(this).inflate(R.layout.r8, null);
        popupView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectedPosition = position;
                LanguageChoseActivity.startForResult(TranslateActivity.this, REQUEST_CODE_LANGUAGE, true);
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }
            }
        });

        // A focusable popup sized to its content; the content is measured unconstrained so that
        // its width is known before the popup is placed.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // 获取按钮的坐标
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // 获取弹窗的宽度
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();

        // 获取屏幕的宽度
        int screenWidth = DeviceUtils.getScreenWidth(this);
        // The x offset simplifies to location[0] - popupWidth, which puts the popup's right edge
        // at the anchor's left edge. With a 1080 px screen, an anchor at x 900 and a 300 px popup,
        // x = 1080 - (180 + 300) = 600, so the popup spans 600 to 900 and is level with the
        // anchor's top.
        popupWindow.showAtLocation(container, Gravity.TOP | Gravity.START, screenWidth - (screenWidth - location[0] + popupWidth), location[1]);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // On dismiss, the row's chosen flag is cleared and only that row is redrawn.
                TranslateBean translateBean = adapter.getData().get(position);
                translateBean.setChosen(false);
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void toggleTextInput()
    {
        if (textEditView == null)
        {
            // On the first call the stub is pushed below the status bar by the status bar's
            // current height, then inflated once and replaced by the editor view; later calls only
            // show the existing editor.
            vsTextInput = findViewById(R.id.ZC);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vsTextInput.getLayoutParams();
            layoutParams.topMargin = statusBarView.getHeight();
            vsTextInput.setLayoutParams(layoutParams);

            textEditView = (TextEditView) vsTextInput.inflate();

            textEditView.setEditListener(new TextEditView.EditListener()
            {
                @Override
                public void onHide()
                {
                }

                @Override
                public void onShow()
                {
                }

                @Override
                public void onSubmit(String text)
                {
                    // An empty submission sets the pending text to empty and sends no request.
                    sourceText = text;
                    if (!TextUtils.isEmpty(sourceText))
                    {
                        translate();
                    }
                }
            });
            textEditView.initViews();
        }
        else
        {
            textEditView.show();
        }
    }

    @Override
    public void onKeyboardHidden(int height)
    {
        // Hiding the keyboard while the editor is visible submits its text, which starts a
        // translation when the text is not empty.
        if (textEditView != null && textEditView.getVisibility() == View.VISIBLE)
        {
            textEditView.submit();
        }
    }

    @Override
    public void onKeyboardShown(int height)
    {
        if (textEditView != null)
        {
            EditText editText = textEditView.findViewById(R.id.q6);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            // Stretches the edit box to the screen height minus 56 dp, e.g. 2340 px minus 168 px
            // at density 3 gives 2172 px.
            layoutParams.height = DeviceUtils.getScreenHeight(AppContext.getContext()) - DeviceUtils.dp2px(this, 56.0F);
            editText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void handleListItems(List<ListItem> items)
    {

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.h0;
    }
}
