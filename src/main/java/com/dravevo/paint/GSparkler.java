/*
 * Walks a path from start to end, painting over each newly reached segment with a stroke of the
 * given width and color. Callers alternate move, which sets the absolute distance, with drawPath,
 * which paints from the last drawn distance up to it. isFinished becomes true once drawPath
 * reaches the end.
 */
package com.dravevo.paint;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class GSparkler {
    private PathMeasure pathMeasure;
    private float pathLength;
    private Path overPath;
    private Paint overPaint;
    private float distance;
    private float prevPos;
    private boolean isFinished;

    public GSparkler(float widthStroke, int color, Path path) {

        overPath = new Path();
        overPaint = new Paint();
        initPaint(color, widthStroke);

        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
    }

    private void initPaint(int color, float widthStroke) {
        overPaint = new Paint();
        overPaint.setAntiAlias(true);
        overPaint.setPathEffect(new CornerPathEffect(100));
        overPaint.setStyle(Paint.Style.STROKE);
        overPaint.setStrokeJoin(Paint.Join.ROUND);
        overPaint.setStrokeCap(Paint.Cap.ROUND);
        overPaint.setColor(color);
        // SRC replaces the covered pixels with this color outright instead of blending over them.
        overPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        overPaint.setStrokeWidth(widthStroke);
    }

    float[] pos = new float[2];
    float[] tan = new float[2];

    public float[] move(float dist) {
        distance = dist;
        pathMeasure.getPosTan(distance, pos, tan);
        // getPosTan pins the distance to the path length, and the same pos array is returned on
        // every call.
        return pos;
    }

    public void drawPath(Canvas canvasPublish, Canvas canvasPrevSaver) {
        if (distance >= pathLength) {
            isFinished = true;
            distance = pathLength;
        }

        // For a path of length 300, distances 120, 200 and 350 draw 0-120, then 120-200, then the
        // clamped 200-300, which finishes the sparkler.
        pathMeasure.getSegment(prevPos, distance, overPath, true);
        prevPos = distance;
        canvasPublish.drawPath(overPath, overPaint);
        canvasPrevSaver.drawPath(overPath, overPaint);
        overPath.reset();
    }

    public boolean isFinished() {
        return isFinished;
    }
}
