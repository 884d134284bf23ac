/*
 * Tests for the user info, settings and contact pages under mine. Each test routes from
 * MainActivity to the page, waits for the rows loaded from the local server, then checks their
 * texts. The user info test also opens a step record's detail dialog, and the contact test follows
 * a link into WebViewActivity. The private find helper locates the page's RecyclerView.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.xchain.router.Router;
import com.baidu.xchain.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user info, settings and contact pages of "mine". */
public class UserInfoTest extends AppTestBase {

    /** Job 12: profile, base info on chain, uploaded steps and a step's detail dialog. */
    @Test
    public void userInfoShowsUploadedSteps() {
        signIn();
        call("registerchainuser");
        call("agreeonchain");
        // An uploaded record for 20190301 with 3000 steps, which the page shows under the date
        // 2019-03-01.
        call("stepnumsync", "dates", "20190301", "steps", "3000");
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/profile/userinfo");
        final Activity info = startNext(main);
        final View root = root(info);
        waitFor(() -> findText(root, "累计步数") != null);
        RecyclerView list = find(root, RecyclerView.class);
        // Scrolls to the last item so the step record row at the end of the list gets bound; a
        // RecyclerView lays out views only for positions on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> findText(root, "2019-03-01") != null);
        List<String> shown = texts(info);
        assertTrue(shown.toString(), shown.containsAll(List.of("个人信息", "头像", "超级链地址", "加入时间",
                "基础信息已上链", "授权时间", "上链天数", "累计步数", "3000", "已上链")));

        // The date text's parent is the record's row, which holds the detail button.
        View row = (View) findText(root, "2019-03-01").getParent();
        row.findViewById(R.id.detail).performClick();
        // The detail button opens a dialog, taken here as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> detail = texts(dialog.getWindow().getDecorView());
        assertTrue(detail.toString(), detail.containsAll(List.of("日期", "2019-03-01", "步数", "3000", "记录哈希")));
    }

    /**
     * Depth-first search: returns the view itself if it is of the type, else the first match among
     * its children in order, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check sits in the loop condition, so a plain view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Job 12: the settings page lists the server's rows: address and the on-chain state. */
    @Test
    public void settingsShowsAccount() {
        signIn();
        call("agreeonchain");
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/profile/setting");
        final Activity setting = startNext(main);
        waitFor(() -> findText(root(setting), "已授权") != null);
        // This test agrees on chain but does not register a chain user, and the page lists the
        // rows the server returns for that state.
        assertTrue(texts(setting).containsAll(List.of("设置", "头像", "超级链地址", "未创建", "步数上链")));
    }

    /** Job 12: the contact page lists its rows; a link row opens the web view with its title. */
    @Test
    public void contactLinkOpensWebView() {
        // No sign-in: the contact page loads its rows without an account.
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/profile/contactus");
        final Activity contact = startNext(main);
        final View root = root(contact);
        waitFor(() -> findText(root, "https://www.xchain.example") != null);
        assertTrue(texts(contact).containsAll(List.of("联系我们", "反馈邮箱", "feedback@company.example",
                "长按保存二维码，关注超级链公众号")));

        findText(root, "https://www.xchain.example").performClick();
        Activity web = startNext(contact);
        assertTrue(web instanceof WebViewActivity);
        // The link's address reaches the web view as its url extra, and the page title appears in
        // its title bar.
        assertEquals("https://www.xchain.example", web.getIntent().getStringExtra("url"));
        assertNotNull(findText(root(web), "官方网站"));
    }
}
