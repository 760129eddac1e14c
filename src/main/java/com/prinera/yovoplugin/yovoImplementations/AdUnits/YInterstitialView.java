/*
 * Shows the active interstitial full screen. onCreate reads the image and the seconds from
 * ServiceHandler's active interstitial; when there is no image it reports an error to
 * ServiceHandler's handler and finishes. A static handler on the main looper receives timer
 * messages carrying the seconds left in arg1 and passes them to the instance held in mc_this.
 * SetTime turns that count into the close button's label and enabled state. The instance registers
 * itself only after its views exist and clears itself in onDestroy, so timer messages that arrive
 * before or after that reach no instance.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.service.ServiceHandler;

/**
 * The active interstitial's image with a close button that shows the seconds left and closes the
 * screen once they reach 0.
 */
public class YInterstitialView extends Activity
{
    /**
     * The one instance that timer messages update. It is null before a successful onCreate, after
     * that instance is destroyed, and always when onCreate takes the no-image path.
     */
    private static YInterstitialView mc_this = null;
    public Button m_buttonClose = null;

    // Bound to the main looper: ThreadTimer's thread may be the first to load this class.
    public static Handler m_handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            switch (msg.what)
            {
                case ThreadTimer._CODE_INTERSTITIAL_SET_TIMER:
                    // Timer messages that arrive while no view is registered are dropped.
                    if(mc_this != null)
                        mc_this.SetTime(msg.arg1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        YInterstitial _interstitial = ServiceHandler.getInstance().mc_yInterstitialActive;
        if(_interstitial == null || _interstitial.m_bitmap == null)
        {
            // The error goes to ServiceHandler as a two-element array of a code (class name plus
            // _YIntView_101) and a message. The tests look for that code in a crash-report
            // request.
            Message _message = new Message();
            _message.what = ServiceHandler._CODE_YINTERSTITIAL_VIEW_ERROR;
            _message.obj = new String[]{getClass().getName() + "_YIntView_101", "no image to show"};
            _message.setTarget(ServiceHandler.getInstance().m_handler);
            _message.sendToTarget();
            // Finishing here, before any content view is set, means nothing is shown and mc_this
            // is never set.
            finish();
            return;
        }

        ImageView _image = new ImageView(this);
        _image.setImageBitmap(_interstitial.m_bitmap);
        m_buttonClose = new Button(this);
        // A click can only land once the button is enabled, which SetTime allows only for a count
        // of 0 or less.
        m_buttonClose.setOnClickListener(v -> finish());
        // This must come after the button is created, since SetTime writes to it. It gives the
        // starting state from the ad's own seconds before any timer message arrives.
        SetTime(_interstitial.m_seconds);

        FrameLayout _layout = new FrameLayout(this);
        _layout.addView(_image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _layout.addView(m_buttonClose, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(_layout);
        // Registered last, so a timer message can never call SetTime before the button exists.
        mc_this = this;
    }

    private void SetTime(int ai_seconds)
    {
        // For example, 2 gives the label "2" with the button disabled, while 0 or a negative count
        // gives "Close" and enables it.
        m_buttonClose.setText(ai_seconds > 0 ? String.valueOf(ai_seconds) : "Close");
        m_buttonClose.setEnabled(ai_seconds < 1);
    }

    @Override
    protected void onDestroy()
    {
        // The reference is cleared only if it still points at this instance, so a newer view
        // registered in the meantime keeps receiving countdown updates.
        if(mc_this == this)
            mc_this = null;
        super.onDestroy();
    }
}
