/*
 * Shows the purchase-notice screen: it sets the title, turns one run of the notice string into a
 * tappable link that opens SubscribeProtocolActivity, and closes when the back icon is tapped. The
 * ButterKnife-bound views must be filled before initView runs, because initView writes to them
 * directly.
 */
package com.ft.texttrans.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.net.R;

import app.core.base.activity.BaseActivity;

public class BuyTipsActivity extends BaseActivity {

    @BindView(com.ft.texttrans.R.id.Vx)
    public TextView titleBarTvTitle;
    @BindView(R.id.o5)
    public ImageView titleBarIvBack;
    @BindView(com.ft.texttrans.R.id.DA)
    public TextView tvSubscribeRule;

    /**
     * Takes any Context and starts this screen through an explicit intent that carries no extras.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,BuyTipsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.ft.texttrans.R.layout.G;
    }

    @Override
    public void initView() {
        titleBarTvTitle.setText("购买须知");
        String tip = getString(com.ft.texttrans.R.string.x6);
        // Spans go on this mutable copy of the string. The resource must be at least 44 characters
        // long, or the setSpan call below throws an IndexOutOfBoundsException.
        SpannableStringBuilder msg = new SpannableStringBuilder(tip);
        // characters 34 to 44 of the tip open the subscription protocol
        msg.setSpan(new LinkSpan(this::openSubscribeProtocol), 34, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would be drawn but would do nothing.
        tvSubscribeRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvSubscribeRule.setText(msg);
    }

    private void openSubscribeProtocol() {
        Intent intent=new Intent(this,SubscribeProtocolActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.o5)
    public void onClick() {
        finish();
    }

    /**
     * Click span that runs a supplied Runnable and draws its text blue and underlined. A null
     * action turns taps into a no-op.
     */
    public class LinkSpan extends ClickableSpan {
        public Runnable action;

        public LinkSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            if(action!=null){
                action.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#3478F6"));
            ds.setUnderlineText(true);
        }
    }
}
