/*
 * Robolectric tests that feed cumulative readings from a shadow step-counter sensor into the app,
 * then check what the sport page shows and which stepnumsync calls the local server records. Each
 * test signs in, opens the sport page through the router, then calls walk with totals since boot.
 * StepCounter counts only the rise between readings, so the first reading of the day, and the
 * first after a stop, adds nothing. syncs counts uploads for the signed-in token. tenMinutesLater
 * moves the upload throttle's clock back instead of waiting.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;

import com.baidu.android.cf.container.ContainerActivity;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.server.LocalServer;
import com.baidu.xchain.utils.StepUploader;

import cn.bluemobi.dylan.step.utils.StepDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StepsTest extends AppTestBase {

    /**
     * Today's day key, taken once when the class loads; it is the key of the server's step map and
     * the dates value sent to stepnumsync.
     */
    private static final String TODAY = String.valueOf(StepDbHelper.daysAgo(0));

    /**
     * One sensor object shared by the registration before each test and by every walk event.
     */
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    @Before
    public void addStepSensor() {
        // Added before each test so StepCounter.start finds a default step-counter sensor; without
        // one it returns without listening and no walk reaches it.
        shadowOf(sensors()).addSensor(sensor);
    }

    /** Job 10: sensor steps reach the sport card live and the server at most once in ten minutes. */
    @Test
    public void sensorStepsShowAndUploadThrottled() throws Exception {
        String token = signIn();
        Activity sport = openSport(startMain());
        waitFor(() -> texts(sport).contains("再走6000步即可领取奖励"));

        // 1000 only sets the baseline; 1800 then adds 1800 - 1000 = 800 to today.
        walk(1000);
        walk(1800);
        waitFor(() -> texts(sport).contains("800"));
        // No stepnumsync from this token is expected yet, even after the looper settles.
        settle();
        assertEquals(0, syncs(token));

        tenMinutesLater();
        // 1900 adds 100, so today reaches 900, and with the throttle moved back the server
        // receives 900.
        walk(1900);
        waitFor(() -> Integer.valueOf(900).equals(server().getSteps(token).get(TODAY)));
        // 2000 brings the card to 1000, but the upload window restarted with the 900 upload, so
        // the sync count stays at one.
        walk(2000);
        waitFor(() -> texts(sport).contains("1000"));
        settle();
        assertEquals(1, syncs(token));
    }

    /** Job 10: the server's count for today is merged into the device's and not sent back. */
    @Test
    public void serverCountMergedIntoToday() {
        String token = signIn();
        Context app = RuntimeEnvironment.getApplication();
        // The server holds 5000 for today and the device 300 before the app starts; the card shows
        // 5000 once the two are merged.
        call("stepnumsync", "dates", TODAY, "steps", "5000");
        StepDbHelper.getInstance(app).addSteps(StepDbHelper.daysAgo(0), 300);

        Activity sport = openSport(startMain());
        waitFor(() -> texts(sport).contains("5000"));
        // 100 sets the baseline and 300 adds 200, so 5000 + 200 = 5200.
        walk(100);
        walk(300);
        waitFor(() -> texts(sport).contains("5200"));
        // Exactly one stepnumsync with this token, matching the seeding call above; the merged
        // count is not uploaded back.
        assertEquals(1, syncs(token));
    }

    /**
     * Job 10: the sport setting switch stops counting and starts it again from its next reading;
     * the sport page, shown again, follows the steps.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void settingSwitchStopsAndRestartsCounting() {
        signIn();
        MainActivity main = startMain();
        settle();
        Router.getInstance().route(main, "router://xexplorer/sport/information");
        // Built with an ActivityController from the intent main started, rather than through
        // startNext, so the test can later pause, stop, restart and resume this same sport page.
        ActivityController<ContainerActivity> page =
                Robolectric.buildActivity(ContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity sport = page.get();
        // 100 is the baseline, 1100 adds 1000.
        walk(100);
        walk(1100);
        waitFor(() -> texts(sport).contains("1000"));

        findText(root(sport), "设置").performClick();
        // The sport page goes to the background as the settings page opens over it.
        page.pause().stop();
        Activity setting = startNext(sport);
        ImageView toggle = setting.findViewById(R.id.sport_switch);
        assertEquals(R.drawable.on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(R.drawable.off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // Counting is off, so this reading is dropped and the label stays at 1000.
        walk(1600);
        settle();
        assertTrue(texts(sport).contains("步数：1000"));

        toggle.performClick();
        assertEquals(R.drawable.on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // Once counting is back on, 1600 is a fresh baseline because stop cleared the last
        // reading, and 1700 adds 100, giving 1100.
        walk(1600);
        walk(1700);
        waitFor(() -> texts(sport).contains("步数：1100"));

        setting.finish();
        // Back in the foreground the page follows new steps again: 1800 adds 100, giving 1200 on
        // both the card and the label.
        page.restart().resume();
        walk(1800);
        waitFor(() -> texts(sport).contains("1200") && texts(sport).contains("步数：1200"));
    }

    private static Activity openSport(Activity from) {
        settle();
        Router.getInstance().route(from, "router://xexplorer/sport/information");
        return startNext(from);
    }

    /** As if ten minutes had passed since the last upload (the app reads the wall clock). */
    private static void tenMinutesLater() throws Exception {
        // Reads and writes the static field by reflection with a null receiver; subtracting 10 *
        // 60 * 1000 = 600000 ms moves the last upload back ten minutes, and TestApp resets this
        // field to 0 for each test.
        Field last = StepUploader.class.getDeclaredField("lastUploadTime");
        last.setAccessible(true);
        last.setLong(null, last.getLong(null) - 10 * 60 * 1000);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The step-counter sensor reports this many steps since boot. */
    private void walk(float total) {
        // Every listener on the shadow SensorManager gets the event; StepCounter reads values[0]
        // as the total since boot.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{total}).setTimestamp(System.nanoTime()).build());
    }

    /**
     * Counts the recorded stepnumsync calls whose access_token is this token; calls from other
     * tokens or with none are ignored.
     */
    private static int syncs(String token) {
        int count = 0;
        for (LocalServer.Call call : calls("stepnumsync")) {
            if (token.equals(call.params.get("access_token"))) {
                count++;
            }
        }
        return count;
    }
}
