/*
 * Shows a fixed list of fourteen languages in a RecyclerView and returns the tapped one to the
 * caller that used startForResult. The adapter calls onLanguageSelected with the row position,
 * which indexes the same list given to setNewData. The back icon finishes without setting a
 * result, so the caller then gets RESULT_CANCELED.
 */
package com.ft.texttrans.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.adapter.LanguageDataAdapter;
import com.ft.texttrans.model.LanguageBean;

import app.core.base.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Language list for translation. A tap returns the picked LanguageBean as "language", with
 * "isTargetType" echoed back so the caller knows which side it picked for.
 */
public class LanguageChoseActivity extends BaseActivity implements LanguageDataAdapter.LanguageSelectListener {

    /**
     * The order here is the order shown, and an entry's index is the position onLanguageSelected
     * receives.
     */
    private static final List<LanguageBean> LANGUAGES = Arrays.asList(
            new LanguageBean("中文", "Chinese", "zh"),
            new LanguageBean("英语", "English", "en"),
            new LanguageBean("日语", "Japanese", "ja"),
            new LanguageBean("韩语", "Korean", "ko"),
            new LanguageBean("法语", "French", "fr"),
            new LanguageBean("德语", "German", "de"),
            new LanguageBean("俄语", "Russian", "ru"),
            new LanguageBean("西班牙语", "Spanish", "es"),
            new LanguageBean("葡萄牙语", "Portuguese", "pt"),
            new LanguageBean("意大利语", "Italian", "it"),
            new LanguageBean("泰语", "Thai", "th"),
            new LanguageBean("越南语", "Vietnamese", "vi"),
            new LanguageBean("阿拉伯语", "Arabic", "ar"),
            new LanguageBean("繁体中文", "Traditional Chinese", "zh-tw"));

    @BindView(R.id.tw)
    public View statusBarView;
    @BindView(R.id.Vx)
    public TextView titleBarTvTitle;
    @BindView(com.ft.net.R.id.o5)
    public ImageView titleBarIvBack;
    @BindView(R.id.Ux)
    public LinearLayout titleBarLayoutRightExtras;
    @BindView(R.id.Nu)
    public RecyclerView rvLanguage;
    /**
     * False means the source side. It changes only the title and is echoed back.
     */
    private boolean isTargetType;
    private LanguageDataAdapter adapter;

    public static void startForResult(Activity activity, int requestCode, boolean isTargetType) {
        Intent intent = new Intent(activity, LanguageChoseActivity.class);
        intent.putExtra("isTargetType", isTargetType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_chose;
    }

    @Override
    public void initView() {
        // A caller that omits the extra gets false and the source-language title.
        isTargetType = getIntent().getBooleanExtra("isTargetType", false);
        titleBarIvBack.setImageResource(R.drawable.X4);
        titleBarTvTitle.setText(isTargetType ? "目标语言" : "源语言");
        adapter = new LanguageDataAdapter(this);
        adapter.setNewData(LANGUAGES);
        rvLanguage.setLayoutManager(new LinearLayoutManager(this));
        rvLanguage.setAdapter(adapter);
    }

    @Override
    public void onLanguageSelected(int position) {
        Intent data = new Intent();
        // position indexes the adapter's data, which is LANGUAGES.
        data.putExtra("language", adapter.getData().get(position));
        data.putExtra("isTargetType", isTargetType);
        // RESULT_OK is set only here, when a language is picked.
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(com.ft.net.R.id.o5)
    public void onClick(View view) {
        finish();
    }
}
