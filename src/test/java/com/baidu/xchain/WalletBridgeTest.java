/*
 * Tests the wallet calls that a dapp page makes through the JS bridge of WebViewActivity.
 * openBridge signs in and opens the page. send calls the bridge's native interface directly with a
 * fresh callback id, and reply runs the main looper until a JavaScript answer carrying that id has
 * been evaluated. Password dialogs are found with waitForDialog and filled with typePassword, and
 * fund writes a balance into the wallet library's ledger file. The answers list lasts for the
 * whole test, so answers that arrive out of order are still found.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.baidu.xchain.lcv.dialog.InputPwdDialog;
import com.baidu.xchain.lcv.dialog.SetPwdDialog;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.webview.WebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletBridgeTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebView web;
    /**
     * Numbers the callback ids cb_1, cb_2 and so on, giving each call in a test its own id.
     */
    private int nextId;
    /**
     * Every distinct script the page has been made to evaluate; kept because the shadow remembers
     * only the last one, which a later answer replaces.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void openBridge() {
        signIn();
        // Routed from the application context rather than an Activity, with the dapp address
        // percent-encoded as the url parameter.
        Router.getInstance().route(app, "router://xexplorer/common/webview?url=https%3A%2F%2Fdapp.example%2F");
        Activity page = startNext(null);
        assertTrue(page instanceof WebViewActivity);
        web = page.findViewById(R.id.webview_content);
    }

    /** Job 14: setNodes, and getBalance setting the payment password on first use; two balance requests at once get an answer each. */
    @Test
    public void setNodesAndGetBalance() throws Exception {
        // An empty node list is refused with code -1; a comma-separated list of two nodes is
        // accepted with 0.
        assertEquals(-1, reply(send("setNodes", "{\"url\":\"\"}")).getInt("code"));
        assertEquals(0, reply(send("setNodes", "{\"url\":\"node1.example:37101,node2.example:37101\"}")).getInt("code"));
        // Sent before any payment password exists, so the bridge first shows the set-password
        // dialog and answers only after it is filled.
        String id = send("getBalance", "{\"url\":\"xuper,xuper2\"}");
        setPassword("246810");
        JSONObject answer = reply(id);
        assertEquals(0, answer.getInt("code"));
        // Balances come back keyed by chain name, here 0 for xuper2.
        assertEquals("0", answer.getJSONObject("data").getString("xuper2"));

        // Two requests are in flight at once; each answer is matched by its own id, so the
        // one-chain request has no xuper2 entry.
        String one = send("getBalance", "{\"url\":\"xuper\"}");
        String both = send("getBalance", "{\"url\":\"xuper,xuper2\"}");
        assertFalse(reply(one).getJSONObject("data").has("xuper2"));
        assertTrue(reply(both).getJSONObject("data").has("xuper2"));
    }

    /** Job 14: invokeTransaction (wrong password refused, right one signs, cancel) and queryTransation; the transfer's answer stays out of the log. */
    @Test
    public void invokeAndQueryTransaction() throws Exception {
        // Sends 30 with a fee of 1 from the funded 100, which leaves 100 - 30 - 1 = 69.
        String transfer = "{\"bcname\":\"xuper\",\"to\":\"receiver01\",\"amount\":30,\"fee\":1,\"desc\":\"tip\"}";
        String id = send("invokeTransaction", transfer);
        setPassword("246810");
        // The ledger is written after the password is set and before the prompt is answered, so
        // the signed transfer sees a balance of 100.
        fund(100);
        Dialog input = waitForDialog(InputPwdDialog.class);
        // A wrong password shows the notice, keeps the dialog open and sends no answer for this id
        // yet.
        typePassword(input, "111111");
        assertEquals(View.VISIBLE, input.findViewById(R.id.notice).getVisibility());
        assertTrue(input.isShowing());
        assertFalse(shadowOf(web).getLastEvaluatedJavascript() != null
                && shadowOf(web).getLastEvaluatedJavascript().contains(JSONObject.quote(id)));
        typePassword(input, "246810");
        JSONObject answer = reply(id);
        assertEquals(0, answer.getInt("code"));
        // The transaction id comes back in the data's url field.
        String txid = answer.getJSONObject("data").getString("url");
        // No log line may contain the transaction id.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(txid));
        }

        // queryTransation, spelled as the bridge names it, takes the chain in url and the
        // transaction id in title.
        JSONObject status = reply(send("queryTransation", "{\"url\":\"xuper\",\"title\":\"" + txid + "\"}"));
        assertEquals("confirmed", status.getJSONObject("data").getString("status"));
        assertEquals("69", reply(send("getBalance", "{\"url\":\"xuper\"}")).getJSONObject("data").getString("xuper"));

        String cancelled = send("invokeTransaction", transfer);
        // Closing the prompt answers the call with code -1.
        waitForDialog(InputPwdDialog.class).findViewById(R.id.close).performClick();
        assertEquals(-1, reply(cancelled).getInt("code"));
    }

    /**
     * Calls the native side registered as JsBridgeNative, as the page's script would, without
     * running any JavaScript.
     */
    private String send(String handler, String data) {
        String id = "cb_" + (++nextId);
        ((BridgeWebView.NativeBridge) shadowOf(web).getJavascriptInterface("JsBridgeNative")).send(handler, data, id);
        return id;
    }

    /** Runs the main looper a task at a time, keeping every answer that the page gets, until one is for this call. */
    private JSONObject reply(String id) throws Exception {
        // Gives up after ten seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Collected before each check and after every task, so an answer is kept even if a
            // later one replaces it in the shadow.
            String last = shadowOf(web).getLastEvaluatedJavascript();
            if (last != null && !answers.contains(last)) {
                answers.add(last);
            }
            for (String js : answers) {
                // The id is matched with its quotes, so cb_1 does not match an answer meant for
                // cb_10.
                if (js.contains(JSONObject.quote(id))) {
                    // Everything between the first '(' and the last ')' is the call's argument
                    // list; wrapped in brackets it parses as a JSON array whose second element is
                    // the answer as a JSON string.
                    String args = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
                    return new JSONObject(new JSONArray("[" + args + "]").getString(1));
                }
            }
            assertTrue("no answer to " + id, System.currentTimeMillis() < end);
            // When the looper is idle, the answer may still wait on background work, so the loop
            // sleeps 10 ms; otherwise it runs just one task and checks again.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private static Dialog waitForDialog(Class<? extends Dialog> type) {
        // Waits until the newest dialog is of this type and showing; an older dialog of the type
        // does not count.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void setPassword(String password) {
        Dialog dialog = waitForDialog(SetPwdDialog.class);
        // Typed twice, once to set and once to confirm, after which the dialog has closed.
        typePassword(dialog, password);
        typePassword(dialog, password);
        assertFalse(dialog.isShowing());
    }

    /** Gives the user's wallet account a balance on chain xuper in the wallet library's ledger. */
    private void fund(long amount) throws Exception {
        // Builds {"balances":{"xuper":{address:amount}}} for the signed-in account's wallet
        // address and replaces the whole ledger file; the xchain folder must already exist, since
        // FileOutputStream does not create it.
        String ledger = new JSONObject().put("balances", new JSONObject().put("xuper",
                new JSONObject().put(walletAccount().getAddress(), amount))).toString();
        try (FileOutputStream out = new FileOutputStream(new File(new File(app.getFilesDir(), "xchain"), "ledger.json"))) {
            out.write(ledger.getBytes(StandardCharsets.UTF_8));
        }
    }
}
