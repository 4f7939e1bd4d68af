/*
 * Text view that reads an integer textMode attribute from XML into its mode field, with the MODE_0
 * to MODE_4 constants as the named values.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ft.extraslib.R;

public class ModeTextView extends AppCompatTextView {

    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;

    public static final int MODE_3= 3;

    public static final int MODE_4= 4;



    private int mode;

    public ModeTextView(Context context) {
        this(context, null);
    }

    public ModeTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.te, 0, 0);
        // When the attribute is absent, mode falls back to 0, the same as MODE_0.
        mode = a.getInteger(R.styleable.te_textMode, 0);
        // recycle releases the TypedArray and must come after every read from it.
        a.recycle();
    }

}
