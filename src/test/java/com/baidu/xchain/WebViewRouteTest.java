package com.baidu.xchain;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.android.cf.container.ContainerActivity;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.NetworkUtils;
import com.baidu.xchain.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewRouteTest extends AppTestBase {

    /** Job 13: the web view route shows the page with its title bar; its share button shares through the share route. */
    @Test
    public void webViewShowsTitleBarAndSharesThroughShareRoute() {
        MainActivity main = startMain();
        // The share route is built first, then encoded whole as the sharerouter value, so its own
        // & and = stay inside one parameter of the web view route.
        String share = "router://xexplorer/common/share?title=" + NetworkUtils.urlEncode("共识机制")
                + "&content=" + NetworkUtils.urlEncode("一文读懂") + "&linkurl=" + NetworkUtils.urlEncode("https://news.xchain.example/s/1001")
                + "&imageurl=" + NetworkUtils.urlEncode("https://static.xchain.example/news/1001.png");
        Router.getInstance().route(main, "router://xexplorer/common/webview?hastitlebar=true&title=" + NetworkUtils.urlEncode("资讯")
                + "&url=" + NetworkUtils.urlEncode("https://news.xchain.example/a/1001") + "&sharerouter=" + NetworkUtils.urlEncode(share));
        Activity web = startNext(main);
        assertEquals(View.VISIBLE, web.findViewById(R.id.webview_titlebar).getVisibility());
        assertEquals("资讯", ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
        // The decoded url parameter is what the WebView loads.
        assertEquals("https://news.xchain.example/a/1001", shadowOf((WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl());

        View shareButton = web.findViewById(R.id.webview_share);
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        shareButton.performClick();
        // Sharing goes through the system chooser; the inner send intent carries the share route's
        // title as subject and its content and link as text.
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("共识机制", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the content, a newline, then the link url.
        assertEquals("一文读懂\nhttps://news.xchain.example/s/1001", send.getStringExtra(Intent.EXTRA_TEXT));

        // Without hastitlebar the title bar is hidden, and so is the share button.
        Router.getInstance().route(main, "router://xexplorer/common/webview?url=" + NetworkUtils.urlEncode("https://news.xchain.example/a/1002"));
        Activity plain = startNext(main);
        assertEquals(View.GONE, plain.findViewById(R.id.webview_titlebar).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.webview_share).getVisibility());
    }

    /** Job 13: routes behind the account check open from a context that is not an Activity, such as the application's. */
    @Test
    public void accountCheckedRoutesFromApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().route(app, "router://xexplorer/mine/taskcenter");
        // Signed out, the account-checked task centre route starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        signIn();
        // checkaccount=true puts the web view route behind the same check; once signed in, it
        // starts WebViewActivity from the application context.
        Router.getInstance().route(app, "router://xexplorer/common/webview?checkaccount=true&url=" + NetworkUtils.urlEncode("https://dapp.example/"));
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Router.getInstance().route(app, "router://xexplorer/mine/taskcenter");
        assertEquals(ContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 13: the status bar colour route takes a colour with or without its "#". */
    @Test
    public void statusBarColourRoute() {
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/common/setstatusbarcolor?color=d9453b");
        // Six hex digits get full alpha: d9453b becomes 0xffd9453b.
        assertEquals(0xffd9453b, main.getWindow().getStatusBarColor());
        // %23 is the encoded "#"; the colour comes out the same as without it.
        Router.getInstance().route(main, "router://xexplorer/common/setstatusbarcolor?color=%231aad19");
        assertEquals(0xff1aad19, main.getWindow().getStatusBarColor());
    }

    /** Job 15: developer settings list the servers of devUrls; the dapp address opens in the web view. */
    @Test
    public void devSettingsListServersAndOpenDapp() {
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/common/devconfig");
        Activity dev = startNext(main);
        settle();
        // The service URL shown is the local server's address, which TestApp saved, followed by
        // the endserver path.
        assertTrue(texts(dev).contains("ServiceUrl：" + server().getAddress() + "/xexplorer/api/endserver?"));
        Spinner servers = dev.findViewById(R.id.spinner);
        // Exactly two server entries, each an http or https address.
        assertEquals(2, servers.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            String url = (String) servers.getAdapter().getItem(i);
            assertTrue(url, url.startsWith("http://") || url.startsWith("https://"));
        }

        EditText dapp = dev.findViewById(R.id.dappurl);
        String address = dapp.getText().toString();
        // The dapp field is prefilled with something other than the default string resource.
        assertNotEquals(dev.getString(R.string.dev_config_dapp_url), address);
        dev.findViewById(R.id.dappdebug).performClick();
        Activity web = startNext(dev);
        // The debug button opens exactly the address in the field, with the title bar shown.
        assertEquals(address, web.getIntent().getStringExtra("url"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.webview_titlebar).getVisibility());
    }
}
