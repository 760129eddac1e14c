/*
 * Draws glowing laser strokes or background-colored eraser strokes on two bitmap layers that are
 * mirrored into an OpenGL texture, and can stamp randomly transformed image pairs. The holder
 * bitmap keeps committed work. The publish bitmap is rebuilt from it plus the stroke in progress
 * and is uploaded after each change. mode, set by setMode, decides at each drag and release which
 * set of paints draws the path. init must run first, and setBitmapForDrawing must run before
 * setBitmapsColor or drawBitmapForDrawing.
 */
package com.dravevo.paint;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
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
import java.util.Random;

public class GLazer {
    private static final int LAZER = 0;
    private static final int ERASER = 1;
    /**
     * paint is the wide blurred glow in the chosen color, paintLazer is a thin white core drawn
     * over it, and paintEraser is a plain stroke in the background color.
     */
    private Paint paint, paintLazer, paintBitmap, paintEraser;
    private Path path;
    private Canvas canvasPrePublishHolder, canvasPublish;
    private Bitmap bitmapPrePublishHolder, bitmapPublish, bitmapForDrawing;
    /**
     * Ten slots, each holding two aligned layers. Layer [1] is tinted by setBitmapsColor and drawn
     * first; layer [0] is drawn over it unchanged.
     */
    private Bitmap[][] shapes;
    private Random random = new Random();
    private Matrix matrix = new Matrix();
    private int textureHandle;

    private int color;
    private float x, y;
    private float indexScreen;
    private int mode;

    private Activity activity;

    public GLazer() {
        shapes = new Bitmap[10][2];
        path = new Path();
        mode = LAZER;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(100));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(indexScreen / 20);
        // A normal blur with radius 17 spreads the colored stroke into a glow.
        paint.setMaskFilter(new BlurMaskFilter(17, BlurMaskFilter.Blur.NORMAL));
        setColor(1, 1, 1, 1);

        paintLazer = new Paint();
        paintLazer.setAntiAlias(true);
        paintLazer.setPathEffect(new CornerPathEffect(100));
        paintLazer.setStyle(Paint.Style.STROKE);
        paintLazer.setStrokeJoin(Paint.Join.ROUND);
        paintLazer.setStrokeCap(Paint.Cap.ROUND);
        paintLazer.setMaskFilter(new BlurMaskFilter(0.7f, BlurMaskFilter.Blur.NORMAL));
        paintLazer.setStrokeWidth(indexScreen / 30);
        paintLazer.setColor(Color.WHITE);

        paintEraser = new Paint();
        paintEraser.setAntiAlias(true);
        paintEraser.setPathEffect(new CornerPathEffect(100));
        paintEraser.setStyle(Paint.Style.STROKE);
        paintEraser.setStrokeJoin(Paint.Join.ROUND);
        paintEraser.setStrokeCap(Paint.Cap.ROUND);
        paintEraser.setStrokeWidth(indexScreen / 30);
        // Matches the initial black fill in initBitmap, and setBackColor keeps the two in step
        // afterward.
        paintEraser.setColor(Color.BLACK);

        paintBitmap = new Paint();
    }

    private void initBitmap(int w, int h) {
        bitmapPublish = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvasPublish = new Canvas(bitmapPublish);
        canvasPublish.drawColor(Color.BLACK);
        bitmapPrePublishHolder = Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(), Bitmap.Config.ARGB_8888);
        canvasPrePublishHolder = new Canvas(bitmapPrePublishHolder);
        canvasPrePublishHolder.drawColor(Color.BLACK);
        drawBitmapInTexture();
    }

    private void drawBitmapInTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void drawDraggLazer() {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawPath(path, paint);
        // The white core is drawn after the glow so it stays visible at the center.
        canvasPublish.drawPath(path, paintLazer);
        drawBitmapInTexture();
    }

    /**
     * Erasing paints the background color rather than clearing alpha, so erased areas look like
     * untouched background.
     */
    private void drawDraggEraser() {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawPath(path, paintEraser);
        drawBitmapInTexture();
    }

    private void drawUpLazer() {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Commits both the glow and the core into the holder, in the same order as the preview.
        canvasPrePublishHolder.drawPath(path, paint);
        canvasPrePublishHolder.drawPath(path, paintLazer);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        drawBitmapInTexture();
    }

    private void drawUpEraser() {
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPrePublishHolder.drawPath(path, paintEraser);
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

    /**
     * The six assets form three pairs: 1 with 2, 3 with 4, and 5 with 6. The first image of each
     * pair becomes layer [0] and the second becomes layer [1].
     */
    public void setBitmapForDrawing(String filePath1, String filePath2, String filePath3, String filePath4, String filePath5, String filePath6) {
        Matrix matrix = new Matrix();

        Bitmap[][] bitmaps = new Bitmap[3][2];
        bitmaps[0][0] = getBitmap(filePath1);
        bitmaps[0][1] = getBitmap(filePath2);
        bitmaps[1][0] = getBitmap(filePath3);
        bitmaps[1][1] = getBitmap(filePath4);
        bitmaps[2][0] = getBitmap(filePath5);
        bitmaps[2][1] = getBitmap(filePath6);

        for (int i = 0; i < shapes.length; i++) {
            float scale = 0.5f + random.nextFloat();
            // setScale resets the matrix, so the rotation from the previous slot does not build
            // up. Scale falls in [0.5, 1.5), and rotation is a whole number of degrees from 0 to
            // 359.
            matrix.setScale(scale, scale);
            matrix.postRotate(random.nextInt(360));
            int num = random.nextInt(3);
            // Both layers of a slot use the same pair and the same matrix, so they have the same
            // size and stay aligned when drawn around a shared center.
            shapes[i][0] = Bitmap.createBitmap(bitmaps[num][0], 0, 0, bitmaps[num][0].getWidth(), bitmaps[num][0].getHeight(), matrix, true);
            shapes[i][1] = Bitmap.createBitmap(bitmaps[num][1], 0, 0, bitmaps[num][1].getWidth(), bitmaps[num][1].getHeight(), matrix, true);
        }
    }

    /**
     * Returns null when the asset cannot be opened.
     */
    private Bitmap getBitmap(String filePath) {
        Bitmap out = null;
        AssetManager assets = activity.getAssets();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        InputStream istr;
        try {
            istr = assets.open(filePath);
            out = BitmapFactory.decodeStream(istr, null, options);
            istr.close();

        } catch (IOException e) {

        }
        return out;
    }

    public void setBitmapsColor(float r1, float g1, float b1, float a1) {
        int a = (int) (a1 * 255);
        int r = (int) (r1 * 255);
        int g = (int) (g1 * 255);
        int b = (int) (b1 * 255);
        int back = Color.argb(a, r, g, b);

        for (int i = 0; i < shapes.length; i++) {
            Canvas canvas = new Canvas(shapes[i][1]);
            // SRC_IN keeps each pixel's coverage but replaces its color. The result alpha is the
            // color's alpha times the pixel's alpha, so layer [1] becomes a solid tinted
            // silhouette.
            canvas.drawColor(back, PorterDuff.Mode.SRC_IN);
        }
    }

    public void drawBitmapForDrawing(int x1, int y1, int id) {
        // Compound assignment truncates to int at each step. With indexScreen 2 and x 10, x1 = 305
        // becomes 152 and then 142.
        x1 /= indexScreen;
        y1 /= indexScreen;

        x1 -= x;
        y1 -= y;
        // Picks one of the ten prepared shapes at random, then centers it on the point using
        // integer halves of its size.
        int id1 = random.nextInt(shapes.length);
        Bitmap shape = shapes[id1][1];
        canvasPrePublishHolder.drawBitmap(shape, x1 - shape.getWidth() / 2, y1 - shape.getHeight() / 2, paintBitmap);
        // Drawn to both layers, so the stamp is committed and visible without rebuilding the
        // publish layer.
        canvasPublish.drawBitmap(shape, x1 - shape.getWidth() / 2, y1 - shape.getHeight() / 2, paintBitmap);
        shape = shapes[id1][0];
        canvasPrePublishHolder.drawBitmap(shape, x1 - shape.getWidth() / 2, y1 - shape.getHeight() / 2, paintBitmap);
        canvasPublish.drawBitmap(shape, x1 - shape.getWidth() / 2, y1 - shape.getHeight() / 2, paintBitmap);
        drawBitmapInTexture();
    }

    public void setStrokeWidth(float width) {
        // One width sets all three strokes; for example, 40 gives a glow of 28, a core of 10 and
        // an eraser of 40.
        paint.setStrokeWidth(width * 0.7f);
        paintLazer.setStrokeWidth(width * 0.25f);
        paintEraser.setStrokeWidth(width);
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
        // Any mode other than LAZER or ERASER still extends the path but draws nothing.
        if (mode == LAZER) drawDraggLazer();
        else if (mode == ERASER) drawDraggEraser();

    }

    public void touchUp(float x1, float y1) {
        float x2 = x1 / indexScreen;
        float y2 = y1 / indexScreen;
        float x = x2 - this.x;
        float y = y2 - this.y;

        path.lineTo(x, y);
        if (mode == LAZER) drawUpLazer();
        else if (mode == ERASER) drawUpEraser();
        // The reset happens in every mode, so a stroke made in an unknown mode is discarded.
        path.reset();
    }

    public void setBackColor(float r1, float g1, float b1, float a1) {
        int a = (int) (a1 * 255);
        int r = (int) (r1 * 255);
        int g = (int) (g1 * 255);
        int b = (int) (b1 * 255);
        int back = Color.argb(a, r, g, b);
        canvasPublish.drawColor(back);
        canvasPrePublishHolder.drawColor(back);
        path.reset();
        // Keeps eraser strokes the same color as the new background.
        paintEraser.setColor(back);
        drawBitmapInTexture();
    }

    /**
     * Accepts 0 for LAZER and 1 for ERASER, and takes effect on the next drag or release.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
