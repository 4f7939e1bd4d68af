package com.ft.texttrans.model;

/**
 * 极光推送 公共数据
 */
public class JPushExtras {

    /**
     * Public fields named after the extras keys. An absent key reads 0.
     */
    public int jpush_id;
    public int act_type;//动作类型，1--通知,2--跳过去URL，3--应用内部页面
    public int route_id;//路由ID，0--通知
}
