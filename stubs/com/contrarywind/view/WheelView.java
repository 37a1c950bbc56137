// Stand-in for Android-PickerView's wheel (not served): a vertical wheel showing its adapter's items; the centre row is the choice.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Drag the wheel up or down, or tap a row above or below the centre; when the finger lifts, the
 * wheel settles on the nearest row, which becomes the current item, and the listener is told.
 */
public class WheelView extends View {
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;
    private int itemsVisible = 5;
    private float lineSpacingMultiplier = 1.6f;

    /** How far the rows have been dragged up, in pixels, from the current item at the centre. */
    private float scrollOffset;
    private float downY;
    private float lastY;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xFFA8A8A8);
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = normalize(currentItem);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = normalize(currentItem);
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Rows shown at once; an even count is raised to the next odd one so that one row is in the centre. */
    public void setItemsVisibleCount(int visibleCount) {
        itemsVisible = Math.max(1, visibleCount | 1);
        requestLayout();
        invalidate();
    }

    /** Row height as a multiple of the text height. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Wraps the index round on a cyclic wheel, otherwise keeps it within the items. */
    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return index;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // at least the text size, where the font reports no metrics
        return Math.max(fm.descent - fm.ascent, centerPaint.getTextSize()) * lineSpacingMultiplier;
    }

    private String textAt(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < count(); i++) {
            textWidth = Math.max(textWidth, centerPaint.measureText(textAt(i)));
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight() * itemsVisible) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int count = count();
        if (count == 0) {
            return;
        }
        float position = currentItem + scrollOffset / itemHeight;
        int half = itemsVisible / 2 + 1;
        int first = (int) Math.floor(position) - half;
        // Rows are drawn flat at even spacing; the library instead bends them around a drum, so
        // rows shrink towards the top and bottom.
        for (int k = first; k <= first + 2 * half + 1; k++) {
            if (!cyclic && (k < 0 || k >= count)) {
                continue;
            }
            float distance = k - position;
            float y = centerY + distance * itemHeight;
            Paint paint = Math.abs(distance) < 0.5f ? centerPaint : outerPaint;
            String text = textAt(normalize(k));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, centerX - paint.measureText(text) / 2, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                if (!cyclic) {
                    scrollOffset = Math.max(-currentItem * itemHeight,
                            Math.min((count() - 1 - currentItem) * itemHeight, scrollOffset));
                }
                invalidate();
                return true;
            // Lifting the finger jumps straight to the nearest row and reports it at once; unlike
            // the library, which keeps a flung wheel turning with inertia and animates it onto the
            // row, this stub has no fling or settle animation, so the wheel moves only as far as
            // the finger went.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float position = currentItem + scrollOffset / itemHeight;
                if (!dragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    position += (event.getY() - centerY) / itemHeight;
                    performClick();
                }
                currentItem = normalize(Math.round(position));
                scrollOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            default:
                return true;
        }
    }
}
