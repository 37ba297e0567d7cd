/*
 * Holds its own copy of the index letters and the chosen index. onDraw lays the letters out in
 * equal slots and highlights the chosen one. dispatchTouchEvent maps a finger's y to a slot,
 * updates chosen, the preview TextView and the listener, then redraws. Both use the same slot
 * formula, so a touch picks the letter drawn at that height.
 */
package com.example.electronic.xixin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The A-Z index beside the contact list: draws the index letters top to bottom; touching one shows
 * it in the given TextView and reports it to the listener.
 */
public class SideBar extends View {

    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no letter is being touched.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setIndexText(List<String> letters) {
        this.letters = new ArrayList<>(letters);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Slots are sized as if there were at least 26 letters, so a short list sits at the top:
        // height 520 with 10 letters gives slot 20, text size 14 and baselines at 20, 40 ... 200.
        int slot = getHeight() / Math.max(letters.size(), 26);
        paint.setTextSize(slot * 0.7f);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == chosen ? Color.parseColor("#67B89D") : Color.GRAY);
            float x = (getWidth() - paint.measureText(letters.get(i))) / 2;
            canvas.drawText(letters.get(i), x, slot * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return true;
        }
        int slot = getHeight() / Math.max(letters.size(), 26);
        // With that slot, y 45 gives index 2. A view shorter than the slot count has slot 0, and
        // its touches pick nothing.
        int index = slot <= 0 ? -1 : (int) (event.getY() / slot);
        // Lifting or cancelling clears the highlight and hides the preview, whatever the index.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != chosen && index >= 0 && index < letters.size()) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
            if (textView != null) {
                textView.setText(letters.get(index));
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so later moves keep arriving here.
        return true;
    }
}
