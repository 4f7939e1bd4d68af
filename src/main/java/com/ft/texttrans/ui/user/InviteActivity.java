/*
 * A screen that only shows its layout; initView adds no setup.
 */
package com.ft.texttrans.ui.user;

import com.ft.texttrans.R;

import app.core.base.activity.BaseActivity;

public class InviteActivity extends BaseActivity {

  @Override
  public int getLayoutId() {
    return R.layout.K;
  }

  @Override
  public void initView() {

  }
}
