/*
 * Lets the user pick one of five fixed voices and returns the choice to the caller. start passes
 * the current voice code; loadVoices builds the list and checks the matching entry. A row click
 * checks exactly that row and stores it in selectedVoice. OK returns selectedVoice under the key
 * "VOICE" with RESULT_OK; back finishes without setting a result.
 */
package com.ft.texttrans.ui.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.model.VoiceModel;

import app.core.base.activity.BaseActivity;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class VoiceActivity extends BaseActivity {

    private static final String EXTRA_VOICE_CODE = "VOICE_CODE";

    public static void start(Activity activity, String code) {
        Intent intent = new Intent(activity, VoiceActivity.class);
        intent.putExtra(EXTRA_VOICE_CODE, code);
        // The caller receives the result in onActivityResult with request code 1.
        activity.startActivityForResult(intent, 1);
    }

    @BindView(R.id.vD)
    public ImageView ivBack;
    @BindView(R.id.wD)
    public ListView voiceLv;
    @BindView(R.id.xD)
    public TextView tvOk;
    private MediaPlayer mediaPlayer;
    private ArrayList<VoiceModel> voices = new ArrayList<>(10);
    /**
     * Holds the same object that is checked in voices, so whatever the list shows checked is what
     * OK returns.
     */
    private VoiceModel selectedVoice;

    @Override
    public int getLayoutId() {
        return R.layout.q0;
    }

    /**
     * The list is filled on each call; initView calls it once.
     */
    private void loadVoices() {
        voices.add(new VoiceModel("标准女声", "xiaoyun"));
        voices.add(new VoiceModel("标准男声", "xiaogang"));
        voices.add(new VoiceModel("温柔女声", "ruoxi"));
        voices.add(new VoiceModel("粤语女声", "shanshan"));
        voices.add(new VoiceModel("四川话女声", "chuangirl"));

        String code = getIntent().getStringExtra(EXTRA_VOICE_CODE);
        // With no code passed, the first voice is preselected.
        if (TextUtils.isEmpty(code)) {
            voices.get(0).setCheck(true);
            selectedVoice = voices.get(0);
        } else {
            // A code that matches no voice leaves every entry unchecked and selectedVoice null
            // until a row is clicked, and OK then returns null.
            for (VoiceModel voice : voices) {
                if (voice.getCode().equals(code)) {
                    voice.setCheck(true);
                    selectedVoice = voice;
                }
            }
        }
    }

    @Override
    public void initView() {
        loadVoices();
        VoiceAdapter adapter = new VoiceAdapter();
        voiceLv.setAdapter(adapter);
        voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One pass sets the clicked row and unchecks the rest; clicking position 2, for
                // example, checks index 2 and clears 0, 1, 3 and 4.
                for (int i = 0; i < voices.size(); i++) {
                    if (i == position) {
                        selectedVoice = voices.get(i);
                    }
                    voices.get(i).setCheck(i == position);
                }
                // Needed so the visible checkboxes redraw from the updated check flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.vD, R.id.xD})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vD:
                // No setResult here, so the caller gets RESULT_CANCELED and keeps its previous
                // voice.
                finish();
                break;
            case R.id.xD:
                // Reuses the launching intent, so the result also still carries the original
                // VOICE_CODE extra next to "VOICE".
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("VOICE", selectedVoice);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public class VoiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return voices.size();
        }

        @Override
        public Object getItem(int position) {
            return voices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a new row is inflated only when convertView is null, and otherwise
         * the holder stored in its tag is reused.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(VoiceActivity.this,R.layout.T1,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            VoiceModel voice = voices.get(position);
            holder.titleView.setText(voice.getTitle());
            // Set on every bind because a recycled row may still show another voice's checked
            // state.
            holder.checkBox.setChecked(voice.isCheck());
            // forward row clicks to the list's item click listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener comes from the list at click time, so the selection logic in
                    // initView lives in one place.
                    if (voiceLv.getOnItemClickListener() != null) {
                        voiceLv.getOnItemClickListener().onItemClick(voiceLv, holder.checkBox,
                            position, getItemId(position));
                    }

                }
            });
            return convertView;
        }

        /**
         * Caches the row's child lookups so recycled rows skip findViewById; itemView is the part
         * of the row that takes clicks.
         */
        public class ViewHolder {
            public TextView titleView;
            public CheckBox checkBox;
            public View itemView;

            public ViewHolder(View view) {
                titleView = view.findViewById(R.id.o9);
                checkBox = view.findViewById(R.id.n9);
                itemView = view.findViewById(R.id.p9);
            }

        }
    }
}
