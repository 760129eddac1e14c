package stubs;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GL renderer that receives the paint classes' textures: a Robolectric shadow of
 * GLUtils whose texSubImage2D keeps a copy of the last bitmap uploaded, as a texture would.
 * Register it with @Config(shadows = ShadowGLUtils.class).
 */
@Implements(GLUtils.class)
public class ShadowGLUtils
{
    public static volatile Bitmap m_lastBitmap = null;

    @Implementation
    protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap)
    {
        m_lastBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
