/*
 * Robolectric tests of GDraw, GLazer and GFirework. ShadowGLUtils keeps the last bitmap uploaded
 * to the texture, so each assertion reads colours after a sequence of calls. Every test calls init
 * first, then draws strokes through touchDown, an optional touchDragg and touchUp. GFirework's
 * touchUp also returns a sparkler id, which later calls use to move, test or destroy that
 * sparkler.
 */
package com.dravevo.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ShadowGLUtils;

/**
 * Reads what the paint classes upload to the texture. Texture 100 x 60, screen scale 1 unless
 * a test says otherwise; strokes are horizontal at y 30.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLUtils.class)
public class PaintTest
{
    private Activity m_activity;

    @Before
    public void setUp()
    {
        m_activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the bitmap ShadowGLUtils recorded last, so a check sees only what the class under test
     * uploaded most recently.
     */
    private static int pixel(int x, int y)
    {
        return ShadowGLUtils.m_lastBitmap.getPixel(x, y);
    }

    @Test
    public void gDrawStrokeColoursItsPathAndTheTransparentEraserClearsIt()
    {
        GDraw draw = new GDraw();
        draw.init(m_activity, 0, 0, 100, 60, 1, 1);
        draw.setStrokeWidth(6);
        draw.setColor(1, 0, 0, 1);
        draw.touchDown(10, 30);
        draw.touchDragg(50, 30);
        draw.touchUp(90, 30);
        // The 6-wide red stroke covers its path at y 30, while a point 20 pixels above it stays
        // white, the colour of GDraw's untouched texture.
        assertEquals(Color.RED, pixel(50, 30));
        assertEquals(Color.WHITE, pixel(50, 10));

        // A transparent colour acts as an eraser. A 10-wide vertical stroke through x 50 clears
        // the red there but leaves x 20 red.
        draw.setColorTransparent();
        draw.setStrokeWidth(10);
        draw.touchDown(50, 0);
        draw.touchUp(50, 59);
        assertEquals(Color.TRANSPARENT, pixel(50, 30));
        assertEquals(Color.RED, pixel(20, 30));
    }

    @Test
    public void gDrawStampLandsUprightAbovePoint()
    {
        GDraw draw = new GDraw();
        draw.init(m_activity, 0, 0, 100, 60, 1, 1);
        // stamp.png: 32 x 32, a red triangle whose tip is at the top.
        draw.setBitmapForDrawing("stamp.png");
        // The expected pixels place the 32 x 32 image with its left edge at x 20 and its bottom at
        // y 50. x 36 (20 plus half of 32) is red near the top where the tip is, while x 22 at that
        // height is white. Below y 50 is white, so the image sits upright above the point.
        draw.drawBitmapForDrawing(20, 50);
        int red = 0xFFE53935;
        assertEquals(red, pixel(36, 48));
        assertEquals(red, pixel(22, 48));
        assertEquals(red, pixel(36, 20));
        assertEquals(Color.WHITE, pixel(22, 20));
        assertEquals(Color.WHITE, pixel(36, 52));
    }

    @Test
    public void touchPointMapsThroughScaleAndOffset()
    {
        GLazer lazer = new GLazer();
        // x 160 / 2 - 30 = 50 and y 120 / 2 - 30 = 30
        lazer.init(m_activity, 30, 30, 100, 60, 3, 2);
        lazer.setStrokeWidth(4);
        lazer.touchDown(160, 120);
        lazer.touchUp(162, 120);
        // The mapped point inside the texture is drawn, while x 80 keeps GLazer's black
        // background.
        assertNotEquals(Color.BLACK, pixel(50, 30));
        assertEquals(Color.BLACK, pixel(80, 30));
    }

    @Test
    public void gLazerStrokeGlowsAndTheEraserPaintsTheBackground()
    {
        GLazer lazer = new GLazer();
        lazer.init(m_activity, 0, 0, 100, 100, 3, 1);
        lazer.setStrokeWidth(8);
        lazer.setColor(0, 1, 0, 1);
        lazer.touchDown(10, 30);
        lazer.touchDragg(50, 30);
        lazer.touchUp(90, 30);
        // A whitish core inside a green glow, black further off.
        assertTrue(Color.red(pixel(50, 30)) > 150 && Color.blue(pixel(50, 30)) > 150);
        // Six pixels off the stroke's centre there is green with no red, which is the glow; at y
        // 95, far off, the texture is still black.
        assertTrue(Color.green(pixel(50, 24)) > 0 && Color.red(pixel(50, 24)) == 0);
        assertEquals(Color.BLACK, pixel(50, 95));

        // setBackColor repaints the texture at once, so the pixel that held the stroke turns blue.
        lazer.setBackColor(0, 0, 1, 1);
        assertEquals(Color.BLUE, pixel(50, 30));
        // A new stroke over the blue background. Then, in mode 1, a 20-wide vertical stroke
        // through x 50 paints the background back over it only there, leaving x 20 coloured.
        lazer.touchDown(10, 30);
        lazer.touchUp(90, 30);
        lazer.setMode(1);
        lazer.setStrokeWidth(20);
        lazer.touchDown(50, 0);
        lazer.touchUp(50, 59);
        assertEquals(Color.BLUE, pixel(50, 30));
        assertNotEquals(Color.BLUE, pixel(20, 30));
    }

    @Test
    public void finishedSparklerPaintsItsStrokeOverAndSetBackColorWipes()
    {
        GFirework firework = new GFirework();
        firework.init(m_activity, 0, 0, 100, 60, 2, 1);
        int back = Color.rgb(15, 15, 15);
        firework.setStrokeWidth(6);
        firework.setColor(1, 1, 0, 1);
        firework.touchDown(10, 30);
        firework.touchDragg(50, 30);
        int id = firework.touchUp(90, 30);
        firework.touchDown(10, 50);
        firework.touchUp(90, 50);
        firework.drawBitmapInTexture();
        assertEquals(Color.YELLOW, pixel(50, 30));

        float distance = 0;
        // moveSparkler is called with a growing distance of 20, 40, 60 and so on until
        // isSparklerFinished reports the sparkler done.
        while(!firework.isSparklerFinished(id))
            firework.moveSparkler(id, distance += 20);
        firework.drawBitmapInTexture();
        // The finished sparkler's stroke is painted over with the background from end to end,
        // while the second stroke at y 50, never moved, stays yellow.
        assertEquals(back, pixel(10, 30));
        assertEquals(back, pixel(90, 30));
        assertEquals(Color.YELLOW, pixel(50, 50));

        // A new background colour wipes everything, including the stroke that has not finished.
        firework.setBackColor(0, 0, 1, 1);
        firework.drawBitmapInTexture();
        assertEquals(Color.BLUE, pixel(50, 50));
    }

    @Test
    public void sparklerIdsAreFreeSlotsInOrderAndADestroyedSlotIsUsedAgain()
    {
        GFirework firework = new GFirework();
        firework.init(m_activity, 0, 0, 100, 60, 2, 1);
        int[] ids = new int[3];
        for(int i = 0; i < 3; i++)
        {
            firework.touchDown(10, 10 * i);
            ids[i] = firework.touchUp(90, 10 * i);
        }
        assertEquals(0, ids[0]);
        assertEquals(1, ids[1]);
        assertEquals(2, ids[2]);
        // Ids are the lowest free slots, so the slot freed here is the next one handed out.
        firework.destroySparkler(1);
        firework.touchDown(10, 50);
        assertEquals(1, firework.touchUp(90, 50));
        firework.touchDown(10, 50);
        // With slot 1 taken again, the next free slot is 3.
        assertEquals(3, firework.touchUp(90, 50));
        for(int i = 4; i < 20; i++)
        {
            firework.touchDown(10, 5);
            firework.touchUp(90, 5);
        }
        firework.touchDown(10, 5);
        // The loop fills slots 4 to 19, which the test expects to be all of them, so one more
        // sparkler gets -1.
        assertEquals(-1, firework.touchUp(90, 5));
    }
}
