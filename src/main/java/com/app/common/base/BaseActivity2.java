/*
 * Activity base that calls handleListItems with a fresh empty list right after BaseActivity's
 * onCreate. Subclasses receive it once per creation, including after recreation.
 */
package com.app.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.core.base.activity.BaseActivity;

/**
 * A BaseActivity that also hands its subclass a list of items once the views are set up.
 * Nothing in the app produces such items, so the list is empty.
 */
public abstract class BaseActivity2 extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new list on every call, so a subclass may keep or change it freely.
        handleListItems(new ArrayList<>());
    }

    public abstract void handleListItems(List<ListItem> items);
}
