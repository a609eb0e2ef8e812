/*
 * Records each touch gesture as a Stroke holding its path, paint and drawn length. On every draw
 * it clears a private stroke layer, replays all strokes onto it in order, and lays it over the
 * background bitmap. Eraser strokes use CLEAR on that layer, so they remove only earlier strokes
 * and leave the background visible. Undo and clear only edit the stroke list and redraw, and
 * getIsSigned sums the lengths of non-eraser strokes.
 */
package com.evrorex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板
 * 笔的类型: -1 橡皮擦, 0 蓝, 1 灰, 2 红, 3 黑
 */
public class ScrawlBoardView extends View {

    private static final int[] PAINT_COLORS = {Color.BLUE, Color.GRAY, Color.RED, Color.BLACK};
    private static final float PEN_WIDTH_DP = 3;
    private static final float ERASER_WIDTH_DP = 20;
    // 笔迹总长不到这个长度(dp)算未签名
    private static final float MIN_SIGN_LENGTH_DP = 30;

    /**
     * Read only on ACTION_DOWN, so a change applies to the next stroke, not the one being drawn;
     * it defaults to 3, black.
     */
    private int paintType = 3;
    private final List<Stroke> strokes = new ArrayList<>();
    private Bitmap backgroundBitmap;
    // 笔迹画在这一层上, 橡皮擦只擦笔迹不擦背景
    private Bitmap strokeLayer;
    private Canvas strokeCanvas;
    private float lastX, lastY;

    public ScrawlBoardView(Context context) {
        super(context);
    }

    public ScrawlBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintType(int paintType) {
        this.paintType = paintType;
    }

    public void setBackground(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        invalidate();
    }

    /**
     * 清空所有笔迹
     */
    public void clearScrawlBoard() {
        strokes.clear();
        invalidate();
    }

    /**
     * 撤销最后一笔
     */
    public void cancelPath() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public boolean getIsSigned() {
        float length = 0;
        for (Stroke stroke : strokes) {
            if (stroke.paintType != -1) length += stroke.length;
        }
        // Example: at density 2 the threshold is 60 px, so two pen strokes of 25 px each still
        // count as unsigned; eraser length is left out.
        return length >= dp2px(MIN_SIGN_LENGTH_DP);
    }

    /**
     * 板上显示的内容(背景和笔迹)
     */
    public Bitmap getSrawBoardBitmap() {
        // Renders through draw(), so the result is the background plus the stroke layer at the
        // view's current size; the view must already be laid out with a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Stroke paths keep their coordinates, so a new layer on resize loses nothing; until
            // the first non-zero size the layer is null and onDraw shows only the background.
            strokeLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            strokeCanvas = new Canvas(strokeLayer);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
        if (strokeLayer == null) return;
        // Cleared before replaying; without it, undone or cleared strokes would stay on the layer.
        strokeLayer.eraseColor(Color.TRANSPARENT);
        for (Stroke stroke : strokes) {
            strokeCanvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.drawBitmap(strokeLayer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(paintType, newPaint(paintType));
                stroke.path.moveTo(x, y);
                strokes.add(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (strokes.isEmpty()) return true;
                Stroke last = strokes.get(strokes.size() - 1);
                // 取两点中点做二次曲线, 笔迹更圆滑
                last.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // Length grows by the straight distance between samples, e.g. going from (0,0) to
                // (3,4) adds 5.
                last.length += (float) Math.hypot(x - lastX, y - lastY);
                break;
        }
        // Kept after every event, including ACTION_DOWN, so the first move curves from the
        // touch-down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private Paint newPaint(int type) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (type == -1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(dp2px(ERASER_WIDTH_DP));
        } else {
            paint.setColor(PAINT_COLORS[type]);
            paint.setStrokeWidth(dp2px(PEN_WIDTH_DP));
        }
        return paint;
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private static class Stroke {
        final int paintType;
        final Paint paint;
        final Path path = new Path();
        float length;

        Stroke(int paintType, Paint paint) {
            this.paintType = paintType;
            this.paint = paint;
        }
    }
}
