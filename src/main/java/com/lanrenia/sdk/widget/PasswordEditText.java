/*
 * Input for the 6-digit payment password: digits only, masked, at most 6. Every change is
 * reported to the OnTextChangeListener, with complete true once all 6 digits are in.
 */
package com.lanrenia.sdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordEditText extends EditText {

    /**
     * Used both for the length filter and for the completeness check, so the two always agree.
     */
    public static final int LENGTH = 6;

    public interface OnTextChangeListener {
        void onTextChanged(String text, boolean complete);
    }

    private OnTextChangeListener onTextChangeListener;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The number class with the password variation shows a digit keypad and masks each digit.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Replaces any filters set in XML, such as maxLength. Any input past 6 characters,
        // including pasted text, is cut, so complete is true only at exactly 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, including setText from code. Edits made before a listener is
            // set are not reported.
            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    // For example, typing the sixth digit reports ("123456", true), and deleting
                    // one then reports ("12345", false).
                    onTextChangeListener.onTextChanged(s.toString(), s.length() == LENGTH);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }
}
