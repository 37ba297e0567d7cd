/*
 * An AppCompatEditText with its two usual constructors and nothing added, so it behaves exactly
 * like the AppCompat text field.
 */
package com.example.electronic.xixin.uitl;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The search box of the person picker: a plain EditText.
 */
public class UitlEditText extends AppCompatEditText {

    public UitlEditText(Context context) {
        super(context);
    }

    public UitlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
