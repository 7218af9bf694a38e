/*
 * An EditText subclass with no added behaviour. It has only the inflation constructor, so it is
 * meant to be declared in XML layouts.
 */
package belvavia.com.runyutai.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
