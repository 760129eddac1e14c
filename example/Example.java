/*
 * Runs the engine-facing parts on Robolectric and prints what each one did. run calls paint,
 * extra, plugin and install in that order. paint draws with GDraw, GFirework and GLazer, and after
 * each it saves the bitmap that ShadowGLUtils last captured as a PNG. extra shows toasts and
 * dialogs and presses their buttons. plugin starts the ad plug-in and steps it through session
 * pauses, a banner, an interstitial countdown and hand-posted handler messages. AdNetworkServer
 * starts after paint and extra, and the requests it recorded are printed last. installThroughStore
 * is a separate test on a new application.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Button;

import com.dravevo.extra.Extra;
import com.dravevo.extra.IOnSupport;
import com.dravevo.paint.GDraw;
import com.dravevo.paint.GFirework;
import com.dravevo.paint.GLazer;
import com.prinera.yovoplugin.Await;
import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.service.ServiceHandler;
import com.prinera.yovoplugin.service.ServiceSend;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBanner;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YInterstitialView;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.AdNetworkServer;
import stubs.InstallReferrerStore;
import stubs.ShadowGLUtils;

/**
 * The engine's part, on Robolectric: it starts the plug-in and calls each part's public entry
 * points with sample input. Run it with: mvn -q test -Dtest=Example
 * It prints what each part did and writes the paint textures to target/example/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLUtils.class)
public class Example
{
    /**
     * Relative to the working directory; run creates it with mkdirs before any save writes into
     * it.
     */
    private final File m_out = new File("target/example");

    @Test
    public void run() throws Exception
    {
        // A single set-up activity is handed to every section, and the plug-in keeps it as
        // YovoSDK.m_activity once Init runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        m_out.mkdirs();
        paint(activity);
        extra(activity);
        // Started before plugin and install so the server records their requests in ml_requests,
        // which the loop below prints once every section has finished.
        AdNetworkServer.Start();
        plugin(activity);
        install(activity);
        System.out.println("\n== What the ad network's stand-in received");
        for(AdNetworkServer.Request request : AdNetworkServer.ml_requests)
            System.out.println("  " + request);
    }

    // Screen points are twice the texture's: indexScreen 2, no offsets.
    private void paint(Activity activity) throws Exception
    {
        System.out.println("== Paint");
        GDraw draw = new GDraw();
        // The texture is 200x120, so screen points reach 400x240. For example, touchUp(380, 60)
        // lands on texture point (190, 30).
        draw.init(activity, 0, 0, 200, 120, 1, 2);
        draw.setStrokeWidth(8);
        draw.setColor(0.1f, 0.4f, 0.9f, 1);
        draw.touchDown(20, 60);
        draw.touchDragg(200, 100);
        draw.touchUp(380, 60);
        draw.setBitmapForDrawing("stamp.png");
        draw.drawBitmapForDrawing(150, 110);
        // The second stroke runs along screen x 200, which is texture x 100, from y 0 to y 240
        // (texture 120). That is the full height, drawn with the transparent colour and a wider
        // width.
        draw.setColorTransparent();
        draw.setStrokeWidth(12);
        draw.touchDown(200, 0);
        draw.touchDragg(200, 120);
        draw.touchUp(200, 240);
        save("gdraw.png", "GDraw: a blue stroke, a red stamp, a transparent cut through the middle");

        GFirework firework = new GFirework();
        firework.init(activity, 0, 0, 200, 120, 2, 2);
        firework.setStrokeWidth(10);
        firework.setColor(1, 0.8f, 0, 1);
        firework.touchDown(20, 40);
        firework.touchDragg(200, 40);
        // touchUp returns a number for the stroke's sparkler, and the later calls take that
        // number. Only the first sparkler is moved, so the second stroke is left in place.
        int first = firework.touchUp(380, 40);
        firework.setColor(1, 0.2f, 0.6f, 1);
        firework.touchDown(20, 180);
        firework.touchDragg(200, 180);
        int second = firework.touchUp(380, 180);
        float distance = 0;
        // Each move adds 10 to distance before the call, so distance / 10 counts the moves. If the
        // sparkler reports finished after 20 moves, distance is 200 and the printout says 20.
        while(!firework.isSparklerFinished(first))
            firework.moveSparkler(first, distance += 10);
        firework.destroySparkler(first);
        firework.drawBitmapInTexture();
        save("gfirework.png", "GFirework: sparkler " + first + " wiped its stroke in " + (int)distance / 10
                + " moves, sparkler " + second + "'s stroke stays");

        GLazer lazer = new GLazer();
        lazer.init(activity, 0, 0, 200, 120, 3, 2);
        lazer.setStrokeWidth(16);
        lazer.setColor(1, 0, 0.5f, 1);
        lazer.touchDown(20, 120);
        lazer.touchDragg(200, 60);
        lazer.touchUp(380, 120);
        // Only the vertical stroke drawn in mode 1 is the cut the save line describes. Mode goes
        // back to 0 before the shapes are stamped.
        lazer.setMode(1);
        lazer.touchDown(200, 0);
        lazer.touchUp(200, 240);
        lazer.setMode(0);
        // Six files, given as a core and a glow for each of three shapes.
        lazer.setBitmapForDrawing("shape1_core.png", "shape1_glow.png", "shape2_core.png",
                "shape2_glow.png", "shape3_core.png", "shape3_glow.png");
        lazer.setBitmapsColor(0, 1, 1, 1);
        // x takes the values 40, 120, 200, 280 and 360, which gives the five stamps at screen y
        // 200 (texture y 100).
        for(int x = 40; x < 400; x += 80)
            lazer.drawBitmapForDrawing(x, 200, 0);
        save("glazer.png", "GLazer: a pink glowing stroke erased in the middle, five cyan-tinted shapes");
    }

    /**
     * Writes whatever ShadowGLUtils.m_lastBitmap holds at the time of the call, so each save has
     * to follow the drawing calls of its own part. PNG is lossless, so the quality argument of 100
     * has no effect. The stream closes even if compress throws.
     */
    private void save(String name, String what) throws Exception
    {
        try(FileOutputStream out = new FileOutputStream(new File(m_out, name)))
        {
            ShadowGLUtils.m_lastBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  " + what + " -> target/example/" + name);
    }

    private void extra(Activity activity)
    {
        System.out.println("== Extra");
        // Both callbacks only print, so the output shows which number each button press produced.
        Extra extra = new Extra(activity, new IOnSupport()
        {
            @Override
            public void OnPopupsAnswer(int i_Result)
            {
                System.out.println("  IOnSupport.OnPopupsAnswer(" + i_Result + ")");
            }

            @Override
            public void OnAppTryQuit(int i_WhatElse)
            {
                System.out.println("  IOnSupport.OnAppTryQuit(" + i_WhatElse + ")");
            }
        });
        extra.ToastShow(0, "Saved");
        // ShadowToast reports the latest toast, so each readout must come straight after its
        // ToastShow.
        System.out.println("  toast '" + ShadowToast.getTextOfLatestToast() + "', duration " + ShadowToast.getLatestToast().getDuration());
        extra.ToastShow(1, "Level complete");
        System.out.println("  toast '" + ShadowToast.getTextOfLatestToast() + "', duration " + ShadowToast.getLatestToast().getDuration());
        extra.PopupsShow("Note", "One button", "OK");
        // In Popups, positive, negative and neutral map to answers 1, 2 and 3, and these three
        // presses cover one of each.
        press(AlertDialog.BUTTON_POSITIVE);
        extra.PopupsShow("Save?", "Two buttons", "Yes", "No");
        press(AlertDialog.BUTTON_NEGATIVE);
        extra.PopupsShow("Difficulty", "Three buttons", "Easy", "Normal", "Hard");
        press(AlertDialog.BUTTON_NEUTRAL);
        // In Popups.ShowAppTryQuit, pressing Yes passes the given value (here 7) to OnAppTryQuit
        // unchanged.
        extra.AppTryQuitShow(7);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Acts on the latest alert dialog, so it must be called right after the show call it answers.
     */
    private void press(int which)
    {
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        Button button = dialog.getButton(which);
        System.out.println("  dialog '" + shadowOf(dialog).getTitle() + "': pressed '" + button.getText() + "'");
        // The button's click is delivered to the listener through the main looper. Idling the
        // looper runs that listener before the next dialog is shown.
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void plugin(Activity activity) throws Exception
    {
        System.out.println("== Ad plug-in: session period 2 s");
        YovoSDK.Init(activity, 2);
        // 5 s running, 3 s paused, then 2.5 s running again. Any session requests sent in these
        // windows show up in the list printed at the end of run.
        Await.For(5000);
        ThreadTimer.ApplicationPause(true);
        System.out.println("  paused for 3 s");
        Await.For(3000);
        ThreadTimer.ApplicationPause(false);
        Await.For(2500);

        // Set before BannerShow so the banner answer is built with it. The print line reuses the
        // same value.
        AdNetworkServer.m_seconds = 3;
        YovoSDK.BannerShow();
        // YBanner sets m_imageView only in OnLoadImageDone, so a non-null view means the answer
        // and the image have both arrived.
        Await.Until(() -> banner() != null && banner().m_imageView != null, 5000);
        System.out.println("  banner on screen: " + onScreen() + ", for " + AdNetworkServer.m_seconds + " s");
        ThreadTimer.BannerSetHide(true);
        Await.For(4000);
        System.out.println("  hidden for 4 s, still on screen: " + onScreen());
        ThreadTimer.BannerSetHide(false);
        long start = System.currentTimeMillis();
        // Removal comes through ScenarioBanner's _CODE_BANNER_FINISH, which calls YBanner.Remove
        // and detaches the view. That makes onScreen false and ends the wait.
        Await.Until(() -> !onScreen(), 6000);
        System.out.println("  taken off the screen " + (System.currentTimeMillis() - start) / 1000 + " s after showing again: " + !onScreen());

        YovoSDK.InterstitialShow();
        // YInterstitial.OnLoadImageDone calls startActivity on this activity. Robolectric only
        // records the intent, so the view activity is built by hand from it.
        Await.Until(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<YInterstitialView> controller = Robolectric.buildActivity(YInterstitialView.class, intent).setup();
        ThreadTimer.ApplicationPause(true);
        Button close = controller.get().m_buttonClose;
        StringBuilder shown = new StringBuilder();
        // Polls the close button's label. Each new label is appended once, followed by a space, so
        // a label seen across many polls is listed once. The wait ends when the button becomes
        // enabled.
        Await.Until(() -> {
            if(shown.indexOf(close.getText() + " ") < 0)
                shown.append(close.getText()).append(' ');
            return close.isEnabled();
        }, 10000);
        System.out.println("  interstitial countdown shown: " + shown + "then '" + close.getText() + "'");
        close.performClick();
        System.out.println("  closed: " + controller.get().isFinishing());
        ThreadTimer.ApplicationPause(false);

        YReward reward = new YReward();
        // Made the active reward first, so the reward messages posted below have an object to
        // fill.
        ServiceHandler.getInstance().mc_yRewardActive = reward;
        Handler handler = ServiceHandler.getInstance().m_handler;
        handler.obtainMessage(ServiceHandler._CODE_REWARD_GET, 0, -99, "{\"reward\":\"gems\"}").sendToTarget();
        // Reuses the interstitial's loaded bitmap as the reward image, so the interstitial step
        // above has to have completed first.
        Bitmap image = ServiceHandler.getInstance().mc_yInterstitialActive.m_bitmap;
        handler.obtainMessage(ServiceHandler._CODE_REWARD_LOAD_IMAGE, 0, 2, image).sendToTarget();
        handler.obtainMessage(ServiceHandler._CODE_REWARD_LOAD_VIDEO, 0, -99, "").sendToTarget();
        handler.obtainMessage(ServiceHandler._CODE_QURATOR_INIT, 0, 1, "{\"interstitial\":\"on\"}").sendToTarget();
        handler.obtainMessage(ServiceHandler._CODE_QURATOR_SCENARIO_GET, 0, 0, "{\"banner\":\"every level\"}").sendToTarget();
        // Gives the handler time to process the five posted messages before their fields are read
        // below.
        Await.For(100);
        System.out.println("  YReward kept: data " + reward.m_data + ", image " + reward.m_bitmap.getWidth() + "x" + reward.m_bitmap.getHeight() + ", video ready " + reward.m_isVideoReady);
        System.out.println("  Qurator kept: init " + Qurator.getInstance().ml_initData + ", scenario " + Qurator.getInstance().ml_scenarioData);

        YovoSDK.Log(true, true, "Example", "_EX_1", "sample error");
        ServiceSend.getInstance().SendEvents(EWwwCommand._EVENT, "level_complete");
        ServiceSend.getInstance().SendEventReward("gold_100");
        // m_rewardData starts as "" and only OnRewardDataDone changes it, so a non-empty value
        // means the reward answer came back.
        Await.Until(() -> !Qurator.getInstance().m_rewardData.isEmpty(), 5000);
        System.out.println("  reward answer reached Qurator: " + Qurator.getInstance().m_rewardData);
        ThreadTimer.getInstance().Stop();
        System.out.println("  stopped: final session report sent");
        // Leaves time for the final report to reach the server before run prints the recorded
        // requests.
        Await.For(500);
    }

    private static YBanner banner()
    {
        // Stays null until BannerShow sets it.
        return ServiceHandler.getInstance().mc_yBannerActive;
    }

    private static boolean onScreen()
    {
        // Dereferences both the banner and its view, so it is only called once the wait on the
        // banner has seen both non-null.
        return banner().m_imageView.getParent() != null;
    }

    // Robolectric keeps one receiver instance per application, and a receiver commits once: the
    // store's path runs in a test of its own, on a new application.
    private void install(Activity activity) throws Exception
    {
        System.out.println("== Install referrer, no store: the fallback to the intent's extra");
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=example&utm_medium=cpc&gclid=42"));
        // Waits up to 5 s for a request to the named event carrying utm_source=example, and prints
        // the result.
        System.out.println("  committed: " + Await.Request("event.adnet.example", "utm_source", "example", 5000));
    }

    @Test
    public void installThroughStore() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdNetworkServer.Start();
        System.out.println("== Install referrer through the API, from the store's stand-in");
        // Registers a referrer for this application, so the broadcast below carries no extra.
        InstallReferrerStore.Install(activity.getApplication(), "utm_source%3Dstore%26utm_campaign%3Dlaunch");
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        System.out.println("  committed: " + Await.Request("event.adnet.example", "utm_source", "store", 5000));
    }
}
