/*
 * Draws freehand strokes on two bitmap layers, and after each stroke ends it starts a sparkler
 * that paints over that stroke piece by piece in the background color. touchUp commits the stroke
 * and returns a slot id in a 20-entry table. The caller then calls moveSparkler with growing
 * distances, checks isSparklerFinished, and must call destroySparkler to free the slot. None of
 * the drawing methods upload to the GL texture; callers invoke drawBitmapInTexture after drawing.
 */
package com.dravevo.paint;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class GFirework {
    private GSparkler[] sparklers;
    private Paint paint, paintBitmap;
    private Path path;
    private Canvas canvasPrePublishHolder, canvasPublish;
    private Bitmap bitmapPrePublishHolder, bitmapPublish;
    private int textureHandle;

    private int color;
    private float x, y;
    private float indexScreen;
    /**
     * Current background color, which each new sparkler paints with.
     */
    private int colorBack;

    private Activity activity;

    public GFirework() {
        path = new Path();
        sparklers = new GSparkler[20];
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(100));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(indexScreen / 20);
        setColor(1, 1, 1, 1);
        paintBitmap = new Paint();
    }

    private void initBitmap(int w, int h) {
        bitmapPublish = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvasPublish = new Canvas(bitmapPublish);
        bitmapPrePublishHolder = Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(), Bitmap.Config.ARGB_8888);
        canvasPrePublishHolder = new Canvas(bitmapPrePublishHolder);
        // Must come after the canvas setup, because setBackColor fills both canvases. 0.059
        // truncates to 15, which gives opaque argb(255, 15, 15, 15).
        setBackColor(0.059f, 0.059f, 0.059f, 1);
    }

    private void drawDragg() {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawPath(path, paint);
    }

    private void drawUp() {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPrePublishHolder.drawPath(path, paint);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
    }

    /**
     * Returns the first empty slot, or -1 when all 20 slots are taken.
     */
    private int getSparklerIndex() {
        for (int i = 0; i < sparklers.length; i++)
            if (sparklers[i] == null) return i;

        return -1;
    }

    public void init(Activity activity, int deltaX, int deltaY, int w, int h, int textureHandle, float indexScreen) {
        this.activity = activity;
        x = deltaX;
        y = deltaY;
        this.textureHandle = textureHandle;
        this.indexScreen = indexScreen;
        initPaint();
        initBitmap(w, h);
    }

    public void setStrokeWidth(float width) {
        // The stroke is drawn at three quarters of the requested width, and sparklers later use
        // twice the current width. For example, 20 gives a stroke of 15 and a sparkler of 30, so
        // the sparkler fully covers the stroke.
        paint.setStrokeWidth(width * 0.75f);
    }

    public void setColor(float r1, float g1, float b1, float a1) {
        int a = (int) (a1 * 255);
        int r = (int) (r1 * 255);
        int g = (int) (g1 * 255);
        int b = (int) (b1 * 255);
        color = Color.argb(a, r, g, b);
        paint.setColor(color);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    public void touchDown(float x1, float y1) {
        float x2 = x1 / indexScreen;
        float y2 = y1 / indexScreen;
        float x = x2 - this.x;
        float y = y2 - this.y;

        path.moveTo(x, y);
    }

    public void touchDragg(float x1, float y1) {
        float x2 = x1 / indexScreen;
        float y2 = y1 / indexScreen;
        float x = x2 - this.x;
        float y = y2 - this.y;

        path.lineTo(x, y);
        drawDragg();
    }

    public int touchUp(float x1, float y1) {
        float x2 = x1 / indexScreen;
        float y2 = y1 / indexScreen;
        float x = x2 - this.x;
        float y = y2 - this.y;

        path.lineTo(x, y);
        drawUp();
        // Callers must free slots with destroySparkler. With no free slot, id is -1 and the stroke
        // gets no sparkler.
        int id = getSparklerIndex();
        if (id >= 0) sparklers[id] = new GSparkler(paint.getStrokeWidth() * 2, colorBack, path);
        // A new Path replaces the old one instead of resetting it, so the Path just handed to the
        // sparkler is not cleared.
        path = new Path();

        return id;
    }

    /**
     * id must come from touchUp, be non-negative and not yet be destroyed. dist is the total
     * distance along the stroke, not a step. Returns the sparkler's position array, which the
     * sparkler reuses on every move, then paints the newly covered segment into both layers.
     */
    public float[] moveSparkler(int id, float dist) {
        GSparkler sparkler = sparklers[id];
        float[] out = sparkler.move(dist);
        sparkler.drawPath(canvasPublish, canvasPrePublishHolder);

        return out;
    }

    /**
     * This only becomes true inside moveSparkler, once dist has reached the stroke length.
     */
    public boolean isSparklerFinished(int id) {
        GSparkler sparkler = sparklers[id];
        return sparkler.isFinished();
    }

    public void destroySparkler(int id) {
        sparklers[id] = null;
    }

    /**
     * Uploads bitmapPublish into the existing texture; the GL context that owns the texture must
     * be current.
     */
    public void drawBitmapInTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void setBackColor(float r1, float g1, float b1, float a1) {
        int a = (int) (a1 * 255);
        int r = (int) (r1 * 255);
        int g = (int) (g1 * 255);
        int b = (int) (b1 * 255);
        colorBack = Color.argb(a, r, g, b);
        canvasPublish.drawColor(colorBack);
        canvasPrePublishHolder.drawColor(colorBack);
        path.reset();
    }
}
