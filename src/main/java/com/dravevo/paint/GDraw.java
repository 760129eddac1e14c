/*
 * Keeps a freehand drawing in two bitmaps of the same size and copies it into an existing OpenGL
 * texture after each change to the picture. bitmapPrePublishHolder holds the committed strokes.
 * bitmapPublish is rebuilt from it plus the stroke in progress, and it is the only bitmap
 * uploaded. touchDown starts the path, touchDragg extends and previews it, and touchUp commits and
 * clears it. init must run before anything else, since it creates the paints and bitmaps that the
 * other methods use.
 */
package com.dravevo.paint;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

public class GDraw {
    private Paint paint, paintBitmap;
    private Path path;
    private Canvas canvasPrePublishHolder, canvasPublish;
    private Bitmap bitmapPrePublishHolder, bitmapPublish, bitmapForDrawing;
    /**
     * Uploads use texSubImage2D, which only overwrites existing texels, so this texture must
     * already have storage of at least w by h.
     */
    private int textureHandle;

    private int color;
    private float x, y;
    /**
     * Touch coordinates are divided by this value, and the default stroke width is indexScreen /
     * 20.
     */
    private float indexScreen;

    private Activity activity;

    public GDraw() {
        path = new Path();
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
        canvasPublish.drawColor(Color.WHITE);
        bitmapPrePublishHolder = Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(), Bitmap.Config.ARGB_8888);
        canvasPrePublishHolder = new Canvas(bitmapPrePublishHolder);
        canvasPrePublishHolder.drawColor(Color.WHITE);
        drawBitmapInTexture();
    }

    private void drawBitmapInTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void drawDragg() {
        // The stroke in progress lives only in path, so each move rebuilds the preview from the
        // committed layer. Drawing straight onto bitmapPublish would pile up every partial version
        // of the stroke.
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawPath(path, paint);
        drawBitmapInTexture();
    }

    private void drawUp() {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Commits the finished stroke into the holder, then copies the holder so the preview layer
        // matches it again.
        canvasPrePublishHolder.drawPath(path, paint);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        drawBitmapInTexture();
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

    public void setBitmapForDrawing(String filePath) {
        AssetManager assets = activity.getAssets();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        InputStream istr;
        try {
            istr = assets.open(filePath);
            bitmapForDrawing = BitmapFactory.decodeStream(istr, null, options);
            istr.close();
            Matrix matrix = new Matrix();
            // Flips the asset vertically once at load. drawBitmapForDrawing flips it again, so the
            // two flips cancel.
            matrix.setScale(1, -1);
            bitmapForDrawing = Bitmap.createBitmap(bitmapForDrawing, 0, 0, bitmapForDrawing.getWidth(), bitmapForDrawing.getHeight(), matrix, true);
        } catch (IOException e) {

        }
    }

    /**
     * x and y are bitmap pixels, not touch coordinates: they are not divided by indexScreen or
     * offset. After the second flip the image keeps the asset's orientation and spans rows y -
     * height to y, so (x, y) is its lower-left corner. A bitmap must first be loaded by
     * setBitmapForDrawing.
     */
    public void drawBitmapForDrawing(int x, int y) {
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        matrix.postTranslate(x, y);
        canvasPrePublishHolder.drawBitmap(bitmapForDrawing, matrix, paintBitmap);
        drawUp();
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setColor(float r1, float g1, float b1, float a1) {
        // Components are expected in 0..1 and are truncated to 0..255; for example, 0.5 gives 127.
        int a = (int) (a1 * 255);
        int r = (int) (r1 * 255);
        int g = (int) (g1 * 255);
        int b = (int) (b1 * 255);
        color = Color.argb(a, r, g, b);
        paint.setColor(color);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    public void touchDown(float x1, float y1) {
        // Maps screen pixels to bitmap pixels. With indexScreen 2 and deltaX 10, x1 = 100 becomes
        // 100 / 2 - 10 = 40.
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

    public void touchUp(float x1, float y1) {
        float x2 = x1 / indexScreen;
        float y2 = y1 / indexScreen;
        float x = x2 - this.x;
        float y = y2 - this.y;

        path.lineTo(x, y);
        drawUp();
        path.reset();
    }

    public void setBackColor(float r1, float g1, float b1, float a1) {
        int a = (int) (a1 * 255);
        int r = (int) (r1 * 255);
        int g = (int) (g1 * 255);
        int b = (int) (b1 * 255);
        int back = Color.argb(a, r, g, b);
        // Fills both layers, which wipes every stroke, and drops any stroke in progress.
        canvasPublish.drawColor(back);
        canvasPrePublishHolder.drawColor(back);
        path.reset();
        drawBitmapInTexture();
    }

    public void setColorTransparent() {
        paint.setColor(Color.TRANSPARENT);
        // SRC_OUT with a transparent source writes zero alpha and zero color, so strokes drawn in
        // this mode clear the pixels they cover until setColor is called.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }
}
