/*
 * Shows a protocol page in a scroll view, with a back button that closes the activity and no list
 * content.
 */
package com.ft.texttrans.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.ft.texttrans.R;

import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;

import java.util.List;

public class UserProtocolActivity extends BaseActivity2 {

  @Override
  public int getLayoutId() {
    return R.layout.T;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initData runs from here, so the layout must already be set when super.onCreate returns, or
    // its findViewById calls get null.
    initData();
  }

  @Override
  public void initData() {
    ScrollView scrollView = findViewById(R.id.bv);
    // Resets the scroll position to the top each time initData runs.
    scrollView.scrollTo(0, 0);
    ImageView back = findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void handleListItems(List<ListItem> listItems) {

  }
}
