/*
 * Checks the home tab and its list: MainActivity loads pages from the local server, the bottom
 * tabs swap what is shown, back must be pressed twice to close, and a read news item keeps its
 * grey colour across an application restart. Static helpers find the shown list, a view's row and
 * the adapter's view types, and send a pull gesture; ListFrameworkTest reuses list, row and pull.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.cf.card.base.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen lets more rows lay out at once and leaves room for pull, which drags down to y
 * 1100.
 */
@Config(qualifiers = "h1200dp")
public class HomeTest extends AppTestBase {
    private static final String NEWS = "超级链开放网络测试版上线";
    private static final String NEWS_LINK = "https://news.xchain.example/a/1002";

    /** Job 1: the home tab fills from the server, the tabs switch, and back twice closes. */
    @Test
    public void homeFillsTabsSwitchAndBackTwiceCloses() {
        final MainActivity main = startMain();
        waitFor(() -> findText(root(main), NEWS) != null);
        // Counts the adapter's view types position by position, so the mix of row kinds is checked
        // apart from their texts.
        List<Integer> types = types(list(root(main)));
        assertEquals(2, count(types, 3));
        assertEquals(1, count(types, 8));
        assertTrue(texts(main).containsAll(Arrays.asList("任务中心", "区块链资讯", "一文读懂区块链的共识机制")));
        // The first home request asks for page 1.
        assertEquals("1", calls("home").get(0).params.get("page_num"));

        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        // Before sign-in the second tab shows the login text, and the home news is gone because
        // only shown views are searched.
        tabs.getTabAt(1).select();
        settle();
        assertNull(findText(root(main), NEWS));
        assertTrue(texts(main).contains(main.getString(R.string.login)));
        tabs.getTabAt(0).select();
        settle();
        assertTrue(findText(root(main), NEWS) != null);
        assertFalse(texts(main).contains(main.getString(R.string.login)));

        main.onBackPressed();
        // The first back press only shows a toast and keeps the activity open.
        assertEquals(main.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Job 18: a tapped news item turns grey, opens its page, and shows read from the first bind after a restart. */
    @Test
    public void tappedNewsTurnsGreyAndStaysReadAfterRestart() {
        // The controller is kept so this activity can be taken through pause, stop and destroy
        // before the restart.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        final View root = root(first.get());
        waitFor(() -> findText(root, NEWS) != null);
        TextView title = findText(root, NEWS);
        // Colours are ARGB ints: 0xff333333 for the title before its tap, 0xff999999 once read.
        assertEquals(0xff333333, title.getCurrentTextColor());
        // The row, not the title text, takes the click; the grey shows at once, before the page
        // starts.
        row(title).performClick();
        assertEquals(0xff999999, title.getCurrentTextColor());
        Activity page = startNext(first.get());
        assertEquals(NEWS_LINK, page.getIntent().getStringExtra("url"));
        first.pause().stop().destroy();

        // Reruns the application's start-up, so the new MainActivity sees only what was kept, such
        // as the read mark.
        RuntimeEnvironment.getApplication().onCreate();
        final View again = root(startMain());
        waitFor(() -> findText(again, NEWS) != null);
        assertEquals(0xff999999, findText(again, NEWS).getCurrentTextColor());
        // Only the tapped item turns grey; another item keeps the dark colour.
        assertEquals(0xff333333, findText(again, "一文读懂区块链的共识机制").getCurrentTextColor());
    }

    /**
     * Depth-first search returning the first shown XRecyclerView, or null when none is shown.
     */
    static XRecyclerView list(View view) {
        if (view instanceof XRecyclerView && view.isShown()) {
            return (XRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                XRecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding the view. */
    static View row(View view) {
        // Climbs until the parent is a RecyclerView, so the view must lie inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        // Asks the adapter about every position, including rows not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    private static int count(List<Integer> types, int type) {
        int n = 0;
        for (int t : types) {
            n += t == type ? 1 : 0;
        }
        return n;
    }

    /** Drags the list down well past its refresh header and lets go. */
    static void pull(XRecyclerView list) {
        // All events share one timestamp; the finger goes down at y 100, moves in 50-pixel steps
        // through 20 moves to 1100, then lifts, a 1000-pixel drag.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 150; y <= 1100; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1100, 0));
    }
}
