package com.ft.texttrans.ui.vip;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;

import app.base.ui.activity.BaseActivity2;
import app.base.ui.activity.ListItem;

import java.util.List;

/**
 * Shows the subscription protocol layout; both BaseActivity2 hooks are left empty here.
 */
public class SubscribeProtocolActivity extends BaseActivity2 {
    @BindView(2131230863)
    public ImageView backBtn;

    @Override
    public int getLayoutId() {
        return R.layout.b0;
    }

    @Override
    public void setProtocolList(List<ListItem> protocolList) {

    }

    @Override
    public void setupViews() {

    }

    /**
     * The back button closes only this screen.
     */
    @OnClick(2131230863)
    public void onClick() {
        finish();
    }
}
