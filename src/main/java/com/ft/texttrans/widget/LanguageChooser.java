/*
 * A FrameLayout that inflates four checkboxes, bound by ButterKnife, and makes them act as a
 * single-choice group. Checking one box unchecks and enables the others and disables itself, so
 * one box always stays chosen. The position of the checked box is mapped to a language code, which
 * getLanguageCode returns and getLanguageName turns into a name.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.ft.texttrans.R;

public class LanguageChooser extends FrameLayout {


    /**
     * The codes are not box positions, and 3 is not used: SICHUAN is 4.
     */
    public static final int MANDARIN = 0;
    public static final int ENGLISH = 1;
    public static final int CANTONESE = 2;
    public static final int SICHUAN = 4;

    /**
     * The order of these ids fixes the box positions that setSelectedIndex maps to codes.
     */
    @BindViews({R.id.cp, R.id.ap, R.id.bp, R.id.dp})
    public CheckBox[] cbTypes;


    private int selectedLanguage = MANDARIN;

    public LanguageChooser(@NonNull Context context) {
        this(context, null);
    }


    public LanguageChooser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LanguageChooser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.y6, this, true);
        // Must come after inflate so that the bound ids exist in this view's tree.
        ButterKnife.bind(this);
        for (int i = 0; i < cbTypes.length; i++) {
            final int index = i;
            cbTypes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (int j = 0; j < cbTypes.length; j++) {
                            // Unchecking the others fires their listeners with isChecked false,
                            // which do nothing, so there is no loop.
                            cbTypes[j].setChecked(index == j);
                            cbTypes[j].setEnabled(index != j);
                        }
                        setSelectedIndex(index);
                    }
                }


            });
        }
    }

    /**
     * Position 1 maps to CANTONESE (2) and position 2 to ENGLISH (1); any position outside 0 to 3
     * leaves the code unchanged.
     */
    private void setSelectedIndex(int index) {

        switch (index) {
            case 0:
                selectedLanguage = MANDARIN;
                break;
            case 1:
                selectedLanguage = CANTONESE;
                break;
            case 2:
                selectedLanguage = ENGLISH;
                break;
            case 3:
                selectedLanguage = SICHUAN;
                break;

        }
    }


    /**
     * 隐藏不支持的选项
     */
    public void hideUnsupportedOptions() {
        // Positions 1 and 3 are the CANTONESE and SICHUAN boxes.
        cbTypes[1].setVisibility(GONE);
        cbTypes[3].setVisibility(GONE);
    }


    public int getLanguageCode() {
        return selectedLanguage;
    }


    /**
     * Any code other than 0, 2 or 4 gives "english", ENGLISH (1) among them.
     */
    public static String getLanguageName(int type) {
        switch (type) {
            case MANDARIN:
                return "mandarin";
            case CANTONESE:
                return "cantonese";
            case SICHUAN:
                return "sichuan";
            default:
                return "english";
        }
    }
}
