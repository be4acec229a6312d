/*
 * Builds a movable text label from two children: the text with a white border, and a red X that
 * takes the whole sticker out of its parent. setControlItemsHidden turns the border and the X off
 * or on together, and any new touch turns them back on. Dragging changes translation, not layout,
 * so the sticker keeps its centred layout position and only its drawn offset moves.
 */
package com.example.i.dulhanface;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text sticker laid over the photo and dragged into place. While it is edited, its control
 * items show: a border round the text and a delete mark that takes the sticker away.
 */
public class StickerTextView extends FrameLayout {

    private final TextView textView;
    private final TextView deleteMark;
    private final GradientDrawable border = new GradientDrawable();
    private float touchX, touchY;

    public StickerTextView(Context context) {
        super(context);
        // Centred in a FrameLayout parent; the drag offset is added on top of that position.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Twelve dp in pixels: at density 2 this is 24, so the border stroke is 4 px and the X's
        // side padding 8 px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(4, 0, 0, Color.BLACK);
        textView.setTextSize(28);
        textView.setPadding(padding, padding, padding, padding);
        border.setStroke(Math.max(1, padding / 6), Color.WHITE);
        textView.setBackground(border);
        addView(textView);

        deleteMark = new TextView(context);
        deleteMark.setText("X");
        deleteMark.setTextColor(Color.WHITE);
        deleteMark.setBackgroundColor(Color.RED);
        deleteMark.setPadding(padding / 3, 0, padding / 3, 0);
        addView(deleteMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Casts the parent to ViewGroup; once removed, the sticker is gone from the photo.
        deleteMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerTextView.this);
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setControlItemsHidden(boolean hidden) {
        textView.setBackground(hidden ? null : border);
        deleteMark.setVisibility(hidden ? GONE : VISIBLE);
    }

    /** A touch brings the controls back; a drag moves the sticker with the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setControlItemsHidden(false);
            // Keeps the finger's offset from the current translation in screen coordinates, which
            // do not shift as the view moves: at translation 0, down at 10,10 then move to 60,40
            // gives a translation of 50,30.
            touchX = event.getRawX() - getTranslationX();
            touchY = event.getRawY() - getTranslationY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setTranslationX(event.getRawX() - touchX);
            setTranslationY(event.getRawY() - touchY);
        }
        // Claims every event so the rest of the gesture keeps arriving here.
        return true;
    }
}
