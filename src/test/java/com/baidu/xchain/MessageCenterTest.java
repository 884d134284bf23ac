/*
 * Drives the message center end to end under Robolectric. Each test signs in and seeds server-side
 * exchanges, one unread message per amount. It then opens the main screen to watch the mine tab's
 * unread badge, routes to the message center and acts on one row. Rows are found by their content
 * text, which begins with the amount at two decimals plus a space, so seeding "2" is found as
 * "2.00". After each action the tests wait until the badge, the recorded server call and the row's
 * own views all agree.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.xchain.router.Router;
import com.baidu.xchain.server.LocalServer;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterTest extends AppTestBase {

    /** Job 8: a tap on a message routes to its page and marks it read; the mine tab's count follows. */
    @Test
    public void tapReadsAndRoutes() {
        signIn();
        seedExchangeMessages("1", "2");
        MainActivity main = startMain();
        TextView badge = mineBadge(main);
        // Waiting for "2" makes sure both seeded messages reached the count before the center
        // opens, so the later drop to "1" comes from the tap.
        waitFor(() -> "2".equals(badge.getText().toString()));

        Activity center = openCenter(main);
        View row = messageRow(center, "2.00");
        View dot = row.findViewById(R.id.unread);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // One click must both start the record page and send setread for this row's message id.
        row.performClick();

        Activity record = startNext(center);
        assertTrue(texts(record).toString(), texts(record).contains("兑换记录"));
        waitFor(() -> "1".equals(badge.getText().toString()));
        LocalServer.Call read = lastCall("setread");
        assertEquals("2", read.params.get("id"));
        // The read state is applied asynchronously, so this waits. The other row's dot must stay
        // visible, which shows that only the tapped message was marked.
        waitFor(() -> dot.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, messageRow(center, "1.00").findViewById(R.id.unread).getVisibility());
    }

    /** Job 8: the swipe menu's delete removes the message on the server and from the list; the count follows. */
    @Test
    public void swipeDeletes() {
        signIn();
        seedExchangeMessages("1", "2");
        MainActivity main = startMain();
        TextView badge = mineBadge(main);
        waitFor(() -> "2".equals(badge.getText().toString()));

        Activity center = openCenter(main);
        SwipeMenuLayout swipe = swipeLayoutOf(messageRow(center, "2.00"));
        // The delete item is clicked only after swipeLeft has waited for the menu to be fully
        // open.
        swipeLeft(swipe);
        ((View) findText(swipe, center.getString(R.string.del)).getParent()).performClick();

        waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals("2", lastCall("delmsg").params.get("id"));
        // contentText returns null once no shown text starts with "2.00 ", which is how removal
        // from the list is detected.
        waitFor(() -> contentText(center, "2.00") == null);
        assertTrue(contentText(center, "1.00") != null);
    }

    /** Taps the mine tab and returns its unread count. */
    static TextView mineBadge(MainActivity main) {
        // Tab index 1 is the mine tab. The click goes to the custom view's parent, the tab's own
        // view, so that the tab gets selected.
        View tab = main.<TabLayout>findViewById(R.id.bottom_tab_layout)
                .getTabAt(1).getCustomView();
        ((View) tab.getParent()).performClick();
        return main.findViewById(R.id.unreadnum);
    }

    private static Activity openCenter(Activity from) {
        // Opens the center by route, not through the UI, and returns only once the "1.00" row is
        // shown, which every caller has seeded.
        Router.getInstance().route(from, "router://xexplorer/push/messagecenter");
        Activity center = startNext(from);
        waitFor(() -> contentText(center, "1.00") != null);
        return center;
    }

    /** The shown message text that starts with this amount. */
    private static TextView contentText(Activity activity, String amount) {
        // Returns the view of the first shown text that starts with the amount and a space, or
        // null if none does.
        for (String text : texts(activity)) {
            if (text.startsWith(amount + " ")) {
                return findText(root(activity), text);
            }
        }
        return null;
    }

    private static View messageRow(Activity activity, String amount) {
        // The unread dot is looked up in this parent.
        return (View) contentText(activity, amount).getParent();
    }

    private static SwipeMenuLayout swipeLayoutOf(View view) {
        // Climbs the parent chain until it reaches the SwipeMenuLayout that wraps the row.
        while (!(view instanceof SwipeMenuLayout)) {
            view = (View) view.getParent();
        }
        return (SwipeMenuLayout) view;
    }

    /** A finger drawn from right to left across the row, then the menu's opening animation run. */
    private static void swipeLeft(SwipeMenuLayout swipe) {
        long down = SystemClock.uptimeMillis();
        float y = swipe.getHeight() / 2f;
        // The finger starts 10 px inside the right edge and moves left 10 times by width/20, so it
        // travels half the width. For a 400 px row that is from 390 to 190.
        float x = swipe.getWidth() - 10;
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= swipe.getWidth() / 20f;
            // Every event keeps the gesture's down time, and event times advance 20 ms per move.
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y, 0));
        // Each poll advances the main looper by 50 ms and calls computeScroll, so the menu's
        // scroll animation makes progress until it reports fully open.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            swipe.computeScroll();
            return swipe.isRightCompleteOpen();
        });
    }

    /** Server state for the signed-in user: an account, its reward, and one exchange (so one message) per amount. */
    static void seedExchangeMessages(String... amounts) {
        // The account and its registration reward are set up before the exchanges, so each
        // exchange runs against the seeded user.
        call("registerchainuser");
        call("reward", "id", "register");
        for (String amount : amounts) {
            call("exchange", "sell_bcname", "XuperBeiBei", "buy_bcname", "XuperCoin", "exchange_amount", amount);
        }
    }
}
