/*
 * Shows a dialog for sharing one URL. The WeChat option builds a link card (buildWebMedia) and
 * passes it to the Umeng ShareAction. The other-apps option sends the text through the system
 * chooser. Both dismiss the dialog right after starting their share. The activity passed in is
 * kept to load strings, run the share SDK and start the chooser.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.tracking.ScreenUtils2;
import app.log.Logger;

import java.util.Locale;

/**
 * Offers two ways to share one link: a social-SDK share and the system share chooser. Tapping
 * outside closes it.
 */
public class LinkShareDialog  extends AppCompatDialog {
    private Activity activity;

    /**
     * Assigned before initView runs, so the click handlers and both share paths always read the
     * URL passed to the constructor.
     */
    private final String shareUrl;
    public LinkShareDialog(@NonNull Activity context,String _shareUrl) {
        super(context, R.style.l9);
        activity=context;
        shareUrl = _shareUrl;

        // The content and listeners are set up before the window is sized, so findViewById in
        // initView already finds the layout's views.
        initView();

        // Unlike the gift dialog, an outside tap closes this one, which has the same effect as the
        // close view.
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            // 80% of the screen width and full height.
            getWindow().setLayout((int) (ScreenUtils2.getScreenWidth(activity)*0.8f),ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.V0);

        // Both options are cast to LinearLayout, so the layout's o8 and p8 views must be of that
        // type or the cast fails here.
        LinearLayout otherAppsOption = findViewById(com.ft.texttrans.R.id.o8);

        LinearLayout wechatOption = findViewById(com.ft.texttrans.R.id.p8);
        // Each option starts its share and then dismisses the dialog.
        wechatOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(SHARE_MEDIA.WEIXIN);
                // dismiss does not wait for the SDK's callbacks; the share keeps running on the
                // activity after the dialog is gone.
                dismiss();
            }
        });

        otherAppsOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaIntent();
                dismiss();
            }
        });

        View close = findViewById(com.ft.texttrans.R.id.l8);
        // The close view has no action of its own; onCloseClick only dismisses.
        close.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v){
        dismiss();
    }
    private void shareViaIntent() {
        // The message is the description string, then a newline, then the URL.
        String msg = String.format(Locale.getDefault(), "%s%s",
                activity.getString(com.ft.texttrans.R.string.v6), "\n" + shareUrl);
        // The intent is wrapped in createChooser below, so the user always picks the target app,
        // even when a default handler for shared text is set.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The subject is the app name.
        intent.putExtra(Intent.EXTRA_SUBJECT,activity.getString(com.qq.e.R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Repeats the text in "sms_body" for SMS apps that read that extra instead of EXTRA_TEXT.
        intent.putExtra("sms_body", msg);
        // With the text/plain type, any app that accepts shared text can appear in the chooser.
        intent.setType("text/plain");
        // 设置弹出框标题
        activity.startActivity(Intent.createChooser(intent, "分享好友"));
    }

    /**
     * Link card with the app name as title, a remote image as thumbnail, and the same description
     * string as the system share.
     */
    private UMWeb buildWebMedia() {
        // The card links to shareUrl, and its title and description reuse app_name and v6, the
        // same strings the plain-text path uses, so both paths show the same wording.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(activity.getString(com.qq.e.R.string.app_name));//标题
        // The thumbnail is fetched by the SDK from a remote address rather than taken from the
        // app's own resources.
        UMImage thumb = new UMImage(activity, "http://app.host.example/website/images/audio/logo.png");

        web.setThumb(thumb); //缩略图
        web.setDescription(activity.getString(com.ft.texttrans.R.string.v6));//描述
        return web;
    }

    /**
     * 分享到指定平台
     */
    private void doShare(SHARE_MEDIA share_media) {
        // Only start and error are logged. Result and cancel are ignored, so no share outcome
        // reaches the caller.
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(buildWebMedia())
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                        // Logged through Logger.debug only; nothing is shown to the user.
                        Logger.debug("start shared");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        // Only the throwable's message is logged, and the user sees no error.
                        Logger.debug("error shared = " + throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {

                    }
                })
                .share();
    }
}
