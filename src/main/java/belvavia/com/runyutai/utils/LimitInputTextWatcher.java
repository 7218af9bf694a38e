/*
 * A TextWatcher that strips unwanted characters after each edit and writes the cleaned text back
 * into the EditText.
 */
package belvavia.com.runyutai.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes, as it is typed, every character the regex matches; by default anything outside
 * a-z, A-Z, 0-9 and U+4E00-U+9FA5.
 */
public class LimitInputTextWatcher implements TextWatcher {
    private final EditText et;
    private final String regex;

    public LimitInputTextWatcher(EditText et) {
        // Keeps ASCII letters, digits and CJK unified ideographs. Everything else is removed.
        this(et, "[^a-zA-Z0-9\u4e00-\u9fa5]");
    }

    public LimitInputTextWatcher(EditText et, String regex) {
        this.et = et;
        this.regex = regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        String clean = str.replaceAll(regex, "");
        // setText fires afterTextChanged again. On that second pass nothing matches, so this guard
        // ends the loop.
        if (!str.equals(clean)) {
            et.setText(clean);
            // The caret goes to the end, since setText would otherwise reset it.
            et.setSelection(clean.length());
        }
    }
}
