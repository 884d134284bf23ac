/*
 * Checks the task centre after the user agrees on chain. Its on-chain reward bubble is taken with
 * a click, which credits 5 XuperBeiBei on the local server, and a task row's button routes to the
 * account creation page.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.view.View;

import com.baidu.android.cf.container.ContainerActivity;
import com.baidu.xchain.router.Router;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The task centre: reward bubbles and task items. */
public class TaskCenterTest extends AppTestBase {

    /** Job 11: taking a bubble credits the reward asset and the card reloads; a task item routes. */
    @Test
    public void bubbleCreditsAndTaskRoutes() {
        final String token = signIn();
        call("agreeonchain");
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/mine/taskcenter");
        final Activity tasks = startNext(main);
        final View root = root(tasks);
        waitFor(() -> findText(root, "上链奖励") != null);
        // The reward asset reads 0.00 before the bubble is taken.
        assertTrue(texts(tasks).contains("0.00"));

        clickRow(findText(root, "上链奖励"));
        waitFor(() -> findText(root, "5.00") != null);
        assertNull(findText(root, "上链奖励"));
        assertEquals("onchain", lastCall("reward").params.get("id"));
        // compareTo ignores scale, so the server's balance matches whether it is held as 5 or
        // 5.00.
        assertEquals(0, new BigDecimal(5).compareTo(server().getBalances(token).get("XuperBeiBei")));

        // Two parents up from the title text is the row that holds this task's button.
        View row = (View) findText(root, "创建区块链账号").getParent().getParent();
        findText(row, "去看看").performClick();
        Activity register = startNext(tasks);
        assertTrue(register instanceof ContainerActivity);
        assertTrue(texts(register).contains("创建区块链账户"));
    }
}
