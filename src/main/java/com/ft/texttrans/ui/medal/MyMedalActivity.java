/*
 * Lists the medals handed over by start in a vertical RecyclerView under a title bar, and logs a
 * view event each time the screen is set up.
 */
package com.ft.texttrans.ui.medal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.adapter.MyMedalAdapter;
import com.ft.texttrans.model.MedalMission;

import app.core.base.activity.BaseActivity;
import app.tracking.AnalyticsUtils;
import app.tracking.StatusBarUtils;

import java.util.ArrayList;

public class MyMedalActivity extends BaseActivity {
    @BindView(R.id.ks)
    public TitleBar titleBar;
    @BindView(R.id.js)
    public RecyclerView medalRv;

    /**
     * Key shared by start, which writes the list, and initView, which reads it back.
     */
    private static final String medalsExtraKey = "MEDALS";


    /**
     * The list travels as a Parcelable array list, so MedalMission.Medal must implement
     * Parcelable. The callers in this package pass an empty list instead of null.
     */
    public static void start(Context context, ArrayList<MedalMission.Medal> medals) {
        Intent intent = new Intent(context, MyMedalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(medalsExtraKey, medals);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_medal;
    }

    @Override
    public void initView() {
        StatusBarUtils.setLightMode(this, true);

        titleBar.setBackToActivity(this);
        titleBar.setTitle("我的成就");

        AnalyticsUtils.onEvent(this, "my_medal_view");

        // Reads back the list that start put into the intent, under the same key.
        ArrayList<MedalMission.Medal> medals = getIntent().getParcelableArrayListExtra(medalsExtraKey);
        medalRv.setLayoutManager(new LinearLayoutManager(this));
        MyMedalAdapter medalAdapter = new MyMedalAdapter(medals);
        medalRv.setAdapter(medalAdapter);
    }
}
