/*
 * ViewSwitcher that fills its hidden BingoView with a user and then shows it. Both children must
 * be BingoView instances, or the cast fails.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

import com.ft.texttrans.model.BingoUser;

public class BingoSwitcher extends ViewSwitcher{
    public BingoSwitcher(Context context) {
        this(context,null);
    }

    public BingoSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBingo(BingoUser user){
        BingoView bingoView=(BingoView) getNextView();
        bingoView.setUser(user);
        showNext();
    }
}
