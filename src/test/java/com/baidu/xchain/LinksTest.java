/*
 * Tests how links become screens: UrlHandlerActivity turns a router link into a MainActivity
 * launch with func set to router, MainActivity hands it to Router, and Router opens the target.
 * Also checks the updatenotice launch, Router's query parsing and its spreading of JSON parameters
 * into intent extras.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.xchain.router.Router;
import com.baidu.xchain.ui.UrlHandlerActivity;
import com.baidu.xchain.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinksTest extends AppTestBase {

    /** Job 16: a deep link goes through UrlHandlerActivity and MainActivity (func=router) to its screen. */
    @Test
    public void deepLinkOpensItsScreen() {
        // Only create runs, which is enough for the handler to read its link, start the next
        // activity and finish.
        UrlHandlerActivity handler = openLink("router://xexplorer/profile/contactus");
        assertTrue(handler.isFinishing());
        Intent launch = shadowOf(handler).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("router", launch.getStringExtra("func"));
        // The handler's intent becomes MainActivity's launch intent, and startNext opens whatever
        // MainActivity started from it.
        Activity screen = startNext(startMain(launch));
        waitFor(() -> texts(screen).contains("400-000-0000"));
        assertTrue(texts(screen).contains("联系我们"));

        // A link with another host is dropped: the handler finishes without starting anything.
        UrlHandlerActivity other = openLink("router://elsewhere/profile/contactus");
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** Job 16: func=updatenotice runs the visible update check; a plain launch checks silently. */
    @Test
    public void updateNoticeLaunchShowsTheCheck() {
        startMain();
        // A plain launch checks without a toast; the same check shows its result only when asked
        // for by the extra.
        assertNull(ShadowToast.getTextOfLatestToast());
        startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("func", "updatenotice"));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** Rule: Router.parseQuery decodes values and drops keys without one; paramstype=json spreads params. */
    @Test
    public void routerQueryAndJsonParams() throws Exception {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "中 x");
        expected.put("e", "2");
        // Empty values, keys without =, and empty pairs are dropped; + decodes to a space and
        // percent escapes to UTF-8 text.
        assertEquals(expected, Router.getInstance().parseQuery("a=1&b=%E4%B8%AD+x&c=&d&&e=2"));

        String json = "{\"url\":\"https://dapp.example/p?x=1&y=2\",\"title\":\"T\",\"hastitlebar\":\"true\"}";
        Router.getInstance().route(RuntimeEnvironment.getApplication(),
                "router://xexplorer/common/webview?paramstype=json&params=" + URLEncoder.encode(json, "UTF-8"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://dapp.example/p?x=1&y=2", intent.getStringExtra("url"));
        assertEquals("T", intent.getStringExtra("title"));
        assertEquals("true", intent.getStringExtra("hastitlebar"));

        // Only the router scheme is routed; an https link with the same path starts nothing.
        Router.getInstance().route(RuntimeEnvironment.getApplication(), "https://xexplorer/common/webview?url=x");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static UrlHandlerActivity openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Builds the handler as the system would for a VIEW intent carrying the link.
        return Robolectric.buildActivity(UrlHandlerActivity.class, intent).create().get();
    }
}
