/*
 * Holds one banner entry: a View, an int src, a display type and a function code, all set through
 * the single constructor.
 */
package com.ft.texttrans.model;

import android.view.View;

/**
 * 首页Banner 数据
 */
public class MainBannerBean {


    /**
     * Holds a strong reference to the View, so the view stays reachable for as long as this bean
     * is.
     */
    private View view;
    private int src;
    /**
     * This initializer is always overwritten, because the only constructor assigns type from its
     * argument.
     */
    private int type = 0;//0文字（默认）1图片 2文字+ 图片
    private int function;//0无（默认）
    public MainBannerBean(View view, int src, int type,int function) {
        this.view = view;
        this.src = src;
        this.type = type;
        this.function = function;

    }

    public int getFunction() {
        return function;
    }

    public int getSrc() {
        return src;
    }

    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setView(View view) {
        this.view = view;
    }
}
