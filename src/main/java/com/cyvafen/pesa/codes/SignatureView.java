package com.cyvafen.pesa.codes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A pad the user signs on with a finger; it gives the signature as a bitmap and the times the
 * signing started and ended ("dd-MM-yyyy HH:mm:ss", empty until signed).
 */
public class SignatureView extends View {

    private static final String TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean signed = false;
    private String startDate = "";
    private String endDate = "";

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Time of the first touch of the signature. */
    public String getStartDate() {
        return startDate;
    }

    /** Time the last stroke of the signature was lifted. */
    public String getEndDate() {
        return endDate;
    }

    /** The signature in black on white, or null while nothing is signed or the pad has no size. */
    public Bitmap getImage() {
        if (!signed || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public void clearSignature() {
        path.reset();
        signed = false;
        startDate = "";
        endDate = "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!signed) {
                    startDate = now();
                }
                signed = true;
                path.moveTo(x, y);
                // A tap alone leaves a dot.
                path.lineTo(x + 0.1f, y);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                endDate = now();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }
}
