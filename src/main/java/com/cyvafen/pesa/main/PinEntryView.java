package com.cyvafen.pesa.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvafen.pesa.R;

/**
 * A row of PIN digit boxes over a hidden EditText that holds the PIN; subclasses style the boxes
 * and the mask through the protected hooks.
 */
public class PinEntryView extends ViewGroup {

    private final int digits;
    private final int digitSize;
    private final int digitSpacing;
    @DrawableRes
    private int digitBackground = R.drawable.border_pin;
    private final String mask = "*";
    private final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final EditText editText;

    public PinEntryView(Context context) {
        this(context, null);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        digits = getResources().getInteger(R.integer.pinLength);
        digitSize = (int) (40 * density);
        digitSpacing = (int) (8 * density);
        accentPaint.setStyle(Paint.Style.STROKE);
        accentPaint.setStrokeWidth(2 * density);
        accentPaint.setColor(0xFF0B2A5B);
        maskPaint.setTextAlign(Paint.Align.CENTER);
        maskPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        maskPaint.setColor(0xFF0B2A5B);

        for (int i = 0; i < digits; i++) {
            DigitView digitView = new DigitView(context);
            digitView.setBackgroundResource(digitBackground);
            addView(digitView);
        }

        // Laid over the boxes with no visible text, it takes the taps, the focus and the keyboard.
        editText = new EditText(context) {
            @Override
            public boolean checkInputConnectionProxy(View view) {
                return view == PinEntryView.this || super.checkInputConnectionProxy(view);
            }
        };
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits)});
        editText.addTextChangedListener(new TextWatcher() {
            private int changedFrom;
            private int changedTo;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changedFrom = start;
                changedTo = start + Math.max(before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits();
                for (int i = changedFrom; i < Math.min(changedTo, digits); i++) {
                    afterTextChangedSetBackground(i);
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                preOnFocusChange(hasFocus);
                showDigits();
            }
        });
        addView(editText);
        showDigits();
    }

    public int getDigits() {
        return digits;
    }

    @DrawableRes
    public int getDigitBackground() {
        return digitBackground;
    }

    /** Sets the background of every digit box. */
    public void setDigitBackground(@DrawableRes int digitBackground) {
        this.digitBackground = digitBackground;
        for (int i = 0; i < digits; i++) {
            getChildAt(i).setBackgroundResource(digitBackground);
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    /** Text beyond the number of digits is cut off. */
    public void setText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public void clearText() {
        editText.setText("");
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** Hook: the box at index has just had its digit typed or removed. */
    protected void afterTextChangedSetBackground(int index) {
    }

    /** Draws the mark of the box where the next digit goes. */
    protected void drawRectangle(Canvas canvas, Paint paint, AppCompatImageView digitView) {
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, digitView.getWidth() - inset, digitView.getHeight() - inset, paint);
    }

    /** Hook: runs first whenever the PIN gains or loses focus. */
    protected void preOnFocusChange(boolean hasFocus) {
    }

    /** Shows mask in a box whose digit is typed, or an empty mask in an empty box. */
    protected void setCustomMask(String mask, AppCompatImageView digitView) {
        if (digitView instanceof DigitView) {
            ((DigitView) digitView).shown = mask;
            digitView.invalidate();
        }
    }

    /** Whether the box where the next digit goes is marked while the PIN has focus. */
    protected boolean defaultCursorVisibility() {
        return false;
    }

    private void showDigits() {
        int length = editText.length();
        boolean marked = editText.hasFocus() && defaultCursorVisibility();
        for (int i = 0; i < digits; i++) {
            DigitView digitView = (DigitView) getChildAt(i);
            setCustomMask(i < length ? mask : "", digitView);
            // When all digits are in, the last box keeps the mark.
            digitView.setSelected(marked && i == Math.min(length, digits - 1));
            digitView.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + digits * digitSize + (digits - 1) * digitSpacing;
        int height = getPaddingTop() + getPaddingBottom() + digitSize;
        int measuredWidth = resolveSize(width, widthMeasureSpec);
        int measuredHeight = resolveSize(height, heightMeasureSpec);
        int digitSpec = MeasureSpec.makeMeasureSpec(digitSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < digits; i++) {
            getChildAt(i).measure(digitSpec, digitSpec);
        }
        editText.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < digits; i++) {
            getChildAt(i).layout(left, top, left + digitSize, top + digitSize);
            left += digitSize + digitSpacing;
        }
        editText.layout(0, 0, r - l, b - t);
    }

    /** One digit box: the mask, and the mark while the next digit goes here. */
    private class DigitView extends AppCompatImageView {
        String shown = "";

        DigitView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!shown.isEmpty()) {
                float baseline = getHeight() / 2f - (maskPaint.descent() + maskPaint.ascent()) / 2;
                canvas.drawText(shown, getWidth() / 2f, baseline, maskPaint);
            }
            if (isSelected()) {
                drawRectangle(canvas, accentPaint, this);
            }
        }
    }
}
