/*
 * Shows the subscription protocol layout with no extra setup. Both base-class hooks are left
 * empty, and the bound back button finishes the activity.
 */
package com.ft.texttrans.ui.vip;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;

import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;

import java.util.List;

public class SubscribeProtocolActivity extends BaseActivity2 {
    @BindView(R.id.mg)
    public ImageView backBtn;

    @Override
    public int getLayoutId() {
        return R.layout.b0;
    }

    @Override
    public void handleListItems(List<ListItem> protocolList) {

    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.mg)
    public void onClick() {
        finish();
    }
}
