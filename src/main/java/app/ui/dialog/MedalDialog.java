/*
 * Full-screen dialog for one medal. It fills in the name, description, icon (loaded with Glide)
 * and VIP time from the medal, then shows either a go button or a gradient-coloured text. When
 * showGoButton is true, the button appears only for a medal with status 0 outside module 2. When
 * it is false, the button is hidden and the text is painted with a gradient. All three clickable
 * views end in dismiss; only the go button logs and navigates first.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.ft.cash.R;
import com.ft.texttrans.model.MedalMission;
import com.ft.texttrans.model.event.ToAllFunEvent;
import com.ft.texttrans.ui.vip.VipActivity;

import org.greenrobot.eventbus.EventBus;

import app.tracking.AnalyticsUtils;

public class MedalDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Compared with medal.getModule_id(). Module 2 never shows the go button; modules 1 and 3
     * choose the routing in onClick.
     */
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    private TextView gradientText;
    private TextView nameView;
    private TextView vipTimeView;
    private TextView descView;
    private TextView goButton;
    private ImageView iconView;
    private MedalMission.Medal medal;
    private Activity activity;

    public MedalDialog(Activity activity, MedalMission.Medal medal, boolean showGoButton) {
        super(activity, R.style.l9);
        setContentView(com.ft.texttrans.R.layout.i1);
        this.activity = activity;
        setWidth();
        this.medal = medal;
        gradientText = findViewById(com.ft.texttrans.R.id.V4);
        vipTimeView = findViewById(com.ft.texttrans.R.id.U4);
        nameView = findViewById(com.ft.texttrans.R.id.X4);
        descView = findViewById(com.ft.texttrans.R.id.T4);
        goButton = findViewById(com.ft.texttrans.R.id.W4);
        iconView = findViewById(com.ft.texttrans.R.id.Q4);

        goButton.setOnClickListener(this);
        findViewById(com.ft.texttrans.R.id.S4).setOnClickListener(this);
        findViewById(com.ft.texttrans.R.id.Y4).setOnClickListener(this);

        nameView.setText(medal.getName());
        descView.setText(medal.getDesc());
        Glide.with(iconView).load(medal.getIcon_get()).into(iconView);
        vipTimeView.setText(medal.getViptime());

        if (showGoButton) {
            // Examples: status 0 in module 1 shows the button; status 0 in module 2 hides it;
            // status 1 in any module hides it.
            if (medal.getStatus() == 0 && medal.getModule_id() != MODE_TWO) {
                // 未达成才显示
                goButton.setVisibility(View.VISIBLE);
            } else {
                goButton.setVisibility(View.GONE);
            }
            gradientText.setVisibility(View.GONE);
        } else {
            gradientText.setVisibility(View.VISIBLE);
            goButton.setVisibility(View.GONE);

            // The gradient end is estimated as text size times character count. For example, a 40
            // px size and 5 characters gives an end at 200 px. CLAMP keeps the end colour beyond
            // that point. The text is read from the layout, since nothing sets it here.
            float x = gradientText.getPaint().getTextSize() * gradientText.getText().length();
            LinearGradient linearGradient = new LinearGradient(0, 0, x, 0, Color.parseColor("#FFDB40"), Color.parseColor("#FFF087"), Shader.TileMode.CLAMP);
            gradientText.getPaint().setShader(linearGradient);
            gradientText.invalidate();
        }
    }

    private void setWidth() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the go button navigates. The other two views fall through to dismiss.
        if (view.getId() == com.ft.texttrans.R.id.W4) {

            // 点击前往
            AnalyticsUtils.logEvent(getContext(), "medal_go_mission", "medal", medal.getName());

            // Module 3, or module 1 with an id other than 1, posts ToAllFunEvent and finishes the
            // activity. Module 1 with id 1 opens VipActivity without finishing. Any other module
            // only logs and dismisses.
            if (medal.getModule_id() == MODE_THREE) {
                EventBus.getDefault().post(new ToAllFunEvent());
                activity.finish();
            } else if (medal.getModule_id() == MODE_ONE) {
                if (medal.getId() == 1) {
                    VipActivity.startVipActivity(getContext());
                } else {
                    EventBus.getDefault().post(new ToAllFunEvent());
                    activity.finish();
                }
            }
        }
        dismiss();
    }
}
