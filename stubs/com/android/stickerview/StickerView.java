/*
 * Stand-in for the sticker library's StickerView: draws its bitmap in the middle of the view,
 * at most 60% of the view's size; while in edit, a frame round it and a delete handle on its
 * top left corner. A tap on the handle calls onDeleteClick, a tap on a sticker not in edit calls
 * onEdit, a drag moves it, and touches outside the bitmap pass through to the views beneath.
 */
package com.android.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    private float offsetX, offsetY, lastX, lastY;
    private final RectF bounds = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    private RectF bounds() {
        float scale = Math.min(1f, 0.6f * Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()));
        float left = (getWidth() - bitmap.getWidth() * scale) / 2 + offsetX;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2 + offsetY;
        bounds.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF rect = bounds();
        canvas.drawBitmap(bitmap, null, rect, null);
        if (inEdit) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(handleRadius / 6);
            paint.setColor(Color.WHITE);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(rect.left, rect.top, handleRadius, paint);
            paint.setColor(Color.WHITE);
            float arm = handleRadius / 2;
            canvas.drawLine(rect.left - arm, rect.top - arm, rect.left + arm, rect.top + arm, paint);
            canvas.drawLine(rect.left - arm, rect.top + arm, rect.left + arm, rect.top - arm, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF rect = bounds();
            if (inEdit && Math.hypot(x - rect.left, y - rect.top) <= handleRadius) {
                listener.onDeleteClick();
                return true;
            }
            if (!rect.contains(x, y)) {
                return false;
            }
            if (!inEdit) {
                listener.onEdit(this);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offsetX += x - lastX;
            offsetY += y - lastY;
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
