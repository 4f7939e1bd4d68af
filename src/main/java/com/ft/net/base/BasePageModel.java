/*
 * Generic holder for one page of items; data stays null until it is set or parsed, so check it
 * before iterating.
 */
package com.ft.net.base;

import java.util.List;

/**
 * One page of a paged list.
 */
public class BasePageModel<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
