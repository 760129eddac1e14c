/*
 * Robolectric tests of Extra on a plain activity. Each IOnSupport callback records one line in
 * ml_answers, and each test checks either toast text and duration or the lines that dialog button
 * presses produce.
 */
package com.dravevo.extra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtraTest
{
    /**
     * One entry per callback, in order, so a test checks both the values passed and that no other
     * callback ran.
     */
    private final List<String> ml_answers = new ArrayList<>();
    private Extra m_extra;

    @Before
    public void setUp()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        m_extra = new Extra(activity, new IOnSupport()
        {
            @Override
            public void OnPopupsAnswer(int i_Result)
            {
                ml_answers.add("popup " + i_Result);
            }

            @Override
            public void OnAppTryQuit(int i_WhatElse)
            {
                ml_answers.add("quit " + i_WhatElse);
            }
        });
    }

    /**
     * Clicks the given button of the latest dialog, then idles the main looper so the click's work
     * has run before the assertions.
     */
    private static void press(int which)
    {
        ((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toastIsShortForTypeZeroAndLongForAnyOther()
    {
        m_extra.ToastShow(0, "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // Any type other than 0 is expected to give a long toast; 3 is one such type.
        m_extra.ToastShow(3, "long");
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void pressedButtonNumberReachesOnPopupsAnswer()
    {
        m_extra.PopupsShow("Title", "Text", "One", "Two", "Three");
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Three", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The neutral button is the third of the three labels, so pressing it is expected to
        // report 3.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(List.of("popup 3"), ml_answers);
    }

    @Test
    public void quitYesPassesWhatElseAndNoAnswersNothing()
    {
        m_extra.AppTryQuitShow(42);
        press(AlertDialog.BUTTON_POSITIVE);
        // A second dialog is answered No. The expected list holds only the first answer, so No
        // must call neither callback.
        m_extra.AppTryQuitShow(9);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("quit 42"), ml_answers);
    }
}
