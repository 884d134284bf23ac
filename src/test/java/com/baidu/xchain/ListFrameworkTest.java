/*
 * Tests the shared list framework through real screens: rows built from server layout strings,
 * paging while more pages remain, pull to refresh, the failure and empty states, and the
 * per-screen pool of views. Paging is checked by counting this test's home requests by page number
 * from the local server's log.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.cf.card.base.RecycledViewPools;
import com.baidu.android.cf.card.base.recyclerview.XRecyclerView;
import com.baidu.android.cf.container.ContainerActivity;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.server.LocalServer;
import com.baidu.xchain.view.LoadingAndFailWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListFrameworkTest extends AppTestBase {
    /**
     * Title that shows only once the last page has loaded.
     */
    private static final String LAST_NEWS = "超级链钱包安全白皮书发布";

    /** Job 19: a server row given as a layout string is drawn and runs its onclick action. */
    @Test
    public void layoutRowDrawsAndRunsItsClickAction() {
        MainActivity main = startMain();
        final View root = root(main);
        waitFor(() -> findText(root, "超级链开放日") != null);
        TextView label = findText(root, "超级链开放日");
        // The layout string draws an image before the label, in the same parent.
        assertTrue(((ViewGroup) label.getParent()).getChildAt(0) instanceof ImageView);
        label.performClick();
        assertEquals("开放日报名已开启", ShadowToast.getTextOfLatestToast());
    }

    /** Job 20: load more while hasNextPage, then pull to refresh back to the first page and page again. */
    @Test
    public void loadMoreThenPullToRefresh() {
        MainActivity main = startMain();
        final View root = root(main);
        final XRecyclerView list = HomeTest.list(root);
        // More than ten rows means the first page is in.
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        final int firstPage = list.getAdapter().getItemCount();
        // Reaching the last row asks for the next page, which adds two rows here.
        list.scrollToPosition(firstPage - 1);
        waitFor(() -> list.getAdapter().getItemCount() == firstPage + 2);
        // Scrolling to the new end shows the no-more footer instead of another request.
        list.scrollToPosition(firstPage + 1);
        waitFor(() -> findText(root, main.getString(R.string.view_load_no_more)) != null);
        assertNotNull(findText(root, LAST_NEWS));
        // Page 2 was asked for once, not again when scrolling to the end.
        assertEquals(1, pages(2));

        list.scrollToPosition(0);
        // Pull starts from the top of the list, so wait until the first or second position is the
        // first child.
        waitFor(() -> list.getChildAdapterPosition(list.getChildAt(0)) <= 1);
        HomeTest.pull(list);
        // The refresh asks for page 1 a second time and replaces the list with a first page of the
        // same size.
        waitFor(() -> pages(1) == 2 && list.getAdapter().getItemCount() == firstPage);
        list.scrollToPosition(firstPage - 1);
        // Paging starts again from page 2 after the refresh.
        waitFor(() -> pages(2) == 2);
    }

    /** Job 20: a failed first load shows the failure view; its retry reloads, here into the empty state. */
    @Test
    public void failureViewRetriesIntoEmptyState() {
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/push/messagecenter");
        Activity messages = startNext(main);
        final View root = root(messages);
        // Before sign-in the message request fails, giving the failure view.
        waitFor(() -> findText(root, messages.getString(R.string.view_load_failed)) != null);
        // Signing in only now makes the retry succeed.
        signIn();
        View failed = findText(root, messages.getString(R.string.view_load_failed));
        // The retry listener sits on the enclosing LoadingAndFailWidget, not on the text.
        while (!(failed instanceof LoadingAndFailWidget)) {
            failed = (View) failed.getParent();
        }
        failed.performClick();
        waitFor(() -> findText(root, messages.getString(R.string.view_load_empty)) != null);
        // An empty answer shows the empty view and no list.
        assertNull(HomeTest.list(root));
    }

    /** A list shares its screen's pool of views while the screen lives; a closed screen gives it up. */
    @Test
    public void closedScreenGivesUpItsPool() {
        signIn();
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/asset/exchange");
        // The started intent is built by hand so the test keeps the controller and can destroy the
        // screen.
        ActivityController<ContainerActivity> exchange = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> HomeTest.list(root(exchange.get())) != null);
        RecyclerView.RecycledViewPool pool = HomeTest.list(root(exchange.get())).getRecycledViewPool();
        // The list uses the pool that RecycledViewPools keeps for this activity.
        assertSame(pool, RecycledViewPools.getInstance().getPool(exchange.get()));
        // The screen is finished and then destroyed, the full end a closing screen goes through.
        exchange.get().finish();
        exchange.pause().stop().destroy();
        // Once destroyed, asking for the same activity's pool gives a different one.
        assertNotSame(pool, RecycledViewPools.getInstance().getPool(exchange.get()));
    }

    /** Home pages asked for in this test. */
    private static int pages(int page) {
        // Counts this test's home requests whose page_num equals the given page.
        int n = 0;
        for (LocalServer.Call call : calls("home")) {
            n += String.valueOf(page).equals(call.params.get("page_num")) ? 1 : 0;
        }
        return n;
    }
}
