/*
 * An activity that only supplies its layout resource and does no setup when its views are
 * initialised.
 */
package com.ft.texttrans.ui.media;

import com.ft.texttrans.R;

import app.core.base.activity.BaseActivity;

public class TransformActivity extends BaseActivity
{
    @Override
    public void initView()
    {
        
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.f0;
    }
}
