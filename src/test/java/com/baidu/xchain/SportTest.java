/*
 * Drives the sport page. Steps are written straight into the local step database for a given day,
 * the app uploads them to the local server, and the page is opened by route and read through its
 * shown texts. TODAY is the step database's key for the current day, used both to look up uploaded
 * steps and to build the reward id. The tests cover the today ring's three states, the week
 * chart's day selection with putting steps on chain, and the scene tabs' reload.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.xchain.router.Router;

import cn.bluemobi.dylan.step.utils.StepDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sport page, on a screen tall enough for all its cards. */
@Config(qualifiers = "h1000dp")
public class SportTest extends AppTestBase {

    private static final int TODAY = StepDbHelper.daysAgo(0);

    /** Job 9: today's ring counts toward the goal, then links to the task center, then shows the reward taken. */
    @Test
    public void todayRingFollowsGoalAndReward() {
        String token = signIn();
        addSteps(0, 4500);
        MainActivity main = startMain();
        Activity sport = open(main);
        // The ring asks for 1500 more steps at 4500, so the goal here is 6000.
        waitFor(() -> texts(sport).contains("4500") && texts(sport).contains("再走1500步即可领取奖励"));
        findText(root(sport), "领取奖励").performClick();
        // Below the goal, the reward button starts no activity.
        assertNull(shadowOf(sport).getNextStartedActivity());
        // Server step counts are keyed by TODAY as a string.
        waitFor(() -> Integer.valueOf(4500).equals(server().getSteps(token).get(String.valueOf(TODAY))));

        // Steps add up, giving 4500 + 2000 = 6500, which is past the goal. A new page is opened so
        // the count is loaded afresh.
        addSteps(0, 2000);
        Activity reached = open(main);
        waitFor(() -> texts(reached).contains("6500") && texts(reached).contains("今日已达标，去任务中心领取奖励"));
        findText(root(reached), "领取奖励").performClick();
        Activity tasks = startNext(reached);
        waitFor(() -> texts(tasks).contains("贝贝任务"));

        // Taking the reward with id "steps-" plus TODAY on the server is what turns the ring to
        // its taken state.
        call("reward", "id", "steps-" + TODAY);
        Activity taken = open(main);
        waitFor(() -> texts(taken).contains("已领取") && texts(taken).contains("今日奖励已领取，明天继续加油"));
    }

    /** Job 9: the week chart ends on today's live count, a tapped day shows its steps, the agreement puts days on chain. */
    @Test
    public void weekChartSelectsDayAndAgreementPutsItOnChain() {
        String token = signIn();
        addSteps(1, 8000);
        addSteps(0, 1200);
        MainActivity main = startMain();
        // Both days must be uploaded before the page opens, so the chart has yesterday's count.
        waitFor(() -> server().getSteps(token).size() == 2);
        Activity sport = open(main);
        waitFor(() -> texts(sport).contains("步数：1200"));

        View chart = sport.findViewById(R.id.step_chars);
        float density = chart.getResources().getDisplayMetrics().density;
        // The bar area starts 32dp in from the left padding and ends 12dp before the right
        // padding, split into 7 slots. An offset of 5.5 slots hits the middle of the sixth slot,
        // yesterday. For width 400, density 1 and no padding: the area starts at 32, a slot is
        // (400 - 12 - 32) / 7 ≈ 50.9, and the tap lands at x ≈ 311.7.
        float left = chart.getPaddingLeft() + 32 * density;
        float step = (chart.getWidth() - chart.getPaddingRight() - 12 * density - left) / 7;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + step * 5.5f, chart.getHeight() / 2f, 0));
        // A single ACTION_DOWN is enough for the chart to select that day.
        assertTrue(texts(sport).contains("步数：8000"));
        TextView info = sport.findViewById(R.id.step_update_info);
        assertEquals(dashed(1) + " 的步数尚未上链，去授权", info.getText().toString());

        Spanned link = (Spanned) info.getText();
        // The first clickable span is clicked directly, as a tap on the link would be, which shows
        // a confirm dialog.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(info);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once confirmed, the line reports today's date as on chain.
        waitFor(() -> (dashed(0) + " 的步数已上链").equals(info.getText().toString()));
    }

    /** Job 9: a scene tab reloads the list with its type; tapping the chosen tab again does not. */
    @Test
    public void sceneTabReloadsWithType() {
        String token = signIn();
        addSteps(0, 1400);
        MainActivity main = startMain();
        waitFor(() -> server().getSteps(token).size() == 1);
        Activity sport = open(main);
        // 1400 steps averaged over 7 days is 200; the 14-day tab gives 1400 / 14 = 100.
        waitFor(() -> texts(sport).contains("日均 200 步"));

        findText(root(sport), "近14天").performClick();
        waitFor(() -> texts(sport).contains("日均 100 步"));
        assertEquals("2", lastCall("stepnumlist").params.get("type"));
        // The load count before the repeat tap lets the test show that no new request follows.
        int loads = calls("stepnumlist").size();
        findText(root(sport), "近14天").performClick();
        settle();
        assertEquals(loads, calls("stepnumlist").size());
    }

    private static Activity open(Activity from) {
        Router.getInstance().route(from, "router://xexplorer/sport/information");
        return startNext(from);
    }

    private static void addSteps(int daysAgo, int steps) {
        // The steps are added to whatever the given day already holds, keyed by the step
        // database's own day value.
        StepDbHelper.getInstance(RuntimeEnvironment.getApplication()).addSteps(StepDbHelper.daysAgo(daysAgo), steps);
    }

    private static String dashed(int daysAgo) {
        // Formats the date that many days back as yyyy-MM-dd, using the default calendar and time
        // zone.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
