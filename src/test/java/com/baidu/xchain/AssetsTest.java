/*
 * Drives the asset screens end to end through routes and the local server. Each test signs in,
 * earns rewards by calling server actions directly, opens a screen with Router, then waits for the
 * server's answers to reach the views. Assertions read the screen texts, the requests the server
 * recorded, and the server's balance map after a submit. Months are chosen through
 * pickEarlierYear, which works the picker dialog with raw touches, and tap turns a button press
 * into the toast it caused.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.xchain.router.Router;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Assets, their history, the exchange and the exchange records. */
public class AssetsTest extends AppTestBase {
    /**
     * Current month as yyyy-MM, worked out once when the class loads; the history and record
     * screens are expected to open on this month and label it the same way.
     */
    private static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());

    /** Job 5: an asset row opens its history; picking another month reloads the list for it. */
    @Test
    public void assetHistoryByMonth() {
        String token = signIn();
        // Taking the onchain reward gives the 5.00 balance that the asset row and the history
        // entry then show.
        earnReward("agreeonchain", "onchain");
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/asset/myassets");
        final Activity assets = startNext(main);
        // Rows arrive only after the asset request answers on the main looper, so wait for the row
        // instead of reading at once.
        waitFor(() -> findText(root(assets), "贝贝") != null);
        assertTrue(texts(assets).contains("5.00"));

        // The text view has no click listener of its own; clickRow climbs to the row that has one.
        clickRow(findText(root(assets), "贝贝"));
        final Activity history = startNext(assets);
        waitFor(() -> findText(root(history), "+5.00") != null);
        assertTrue(texts(history).contains("上链奖励"));
        // The history request names the asset by its chain name, not by its screen label.
        assertEquals("XuperBeiBei", lastCall("transactproperty").params.get("name"));

        String picked = pickEarlierYear(findText(root(history), MONTH));
        waitFor(() -> findText(root(history), "+5.00") == null);
        // The request carries the month without a leading zero: a label ending in -05 is sent as
        // -5, while months 10 to 12 pass unchanged.
        assertEquals(picked.replace("-0", "-"), lastCall("transactproperty").params.get("trans_time"));
        assertTrue(picked.matches("\\d{4}-\\d{2}"));
        // Browsing history leaves the balance at the 5 earned above; stripTrailingZeros lets any
        // scale of 5 compare equal.
        assertEquals(new BigDecimal("5"), server().getBalances(token).get("XuperBeiBei").stripTrailingZeros());
    }

    /** Job 6: choosing assets, the computed amount and fee, the input checks, confirm and the balances. */
    @Test
    public void exchangeChecksAndSubmits() {
        String token = signIn();
        earnReward("agreeonchain", "onchain");
        earnReward("registerchainuser", "register");
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/asset/exchange");
        final Activity exchange = startNext(main);
        // 25 BB is the out asset's available amount after both rewards, which is why 25.01 below
        // is refused as over the balance.
        waitFor(() -> findText(root(exchange), "25 BB") != null);
        View out = exchange.findViewById(R.id.trans_out_layout);
        View in = exchange.findViewById(R.id.trans_in_layout);
        EditText amount = out.findViewById(R.id.trans_value);
        TextView received = in.findViewById(R.id.trans_value);
        View button = exchange.findViewById(R.id.transbtn);

        amount.setText("1");
        // Both sides start on the same asset, so this check refuses the exchange before any amount
        // rule runs.
        assertEquals("换出与换入资产不能相同", tap(button));
        in.findViewById(R.id.exchange_item).performClick();
        // The asset list opens in a dialog; choosing its XC row switches the in side, which the
        // unit label then confirms.
        clickRow(findText(root(ShadowDialog.getLatestDialog()), "超级链积分"));
        assertEquals("XC", ((TextView) in.findViewById(R.id.unit)).getText().toString());

        // Each toast below comes from a different check, tried in turn: empty, zero, over the
        // balance, too small.
        amount.setText("");
        assertEquals("请先输入兑换数量", tap(button));
        amount.setText("0");
        assertEquals("请输入正确的兑换数量", tap(button));
        amount.setText("25.01");
        assertEquals("兑换数量超过可用余额", tap(button));
        amount.setText("0.01");
        assertEquals("兑换数量太少", tap(button));
        // A refused amount leaves the received field at 0.
        assertEquals("0", received.getText().toString());
        amount.setText("10.5");
        // A value with three decimals is refused as a whole, so the field keeps 10.5 rather than a
        // cut-down 10.55.
        amount.setText("10.555");
        assertEquals("10.5", amount.getText().toString());
        // The received amount is filled in after pending work runs, so settle before reading it.
        settle();
        // The expected figures fit the amount less its fee over 100: (10.5 − 0.03) / 100 = 0.1047,
        // as (5 − 0.01) / 100 = 0.0499 in the records test.
        assertEquals("0.1047", received.getText().toString());

        // With every check passed, the tap opens the confirm dialog instead of a toast.
        tap(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10.5 BB", text(dialog, R.id.exchange_dialog_out));
        assertEquals("0.1047 XC", text(dialog, R.id.exchange_dialog_in));
        assertEquals("0.03 BB", text(dialog, R.id.exchange_dialog_fee));
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        waitFor(() -> "兑换申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The out balance is 25 − 10.5 = 14.5 and the in asset holds exactly the 0.1047 shown;
        // compareTo ignores scale.
        Map<String, BigDecimal> balances = server().getBalances(token);
        assertEquals(0, new BigDecimal("14.5").compareTo(balances.get("XuperBeiBei")));
        assertEquals(0, new BigDecimal("0.1047").compareTo(balances.get("XuperCoin")));
    }

    /** Job 7: exchange records by month, from the route, its month chooser and MainActivity's launch intent. */
    @Test
    public void exchangeRecordsByMonth() {
        signIn();
        earnReward("agreeonchain", "onchain");
        // One exchange of 5, made as setup, gives the records screen an entry in the current
        // month.
        call("exchange", "sell_bcname", "XuperBeiBei", "buy_bcname", "XuperCoin", "exchange_amount", "5");
        MainActivity main = startMain();
        Router.getInstance().route(main, "router://xexplorer/asset/exchangerecord");
        final Activity records = startNext(main);
        waitFor(() -> findText(root(records), "-5.00 BB / +0.0499 XC") != null);
        assertTrue(texts(records).containsAll(List.of(MONTH, "贝贝 兑换 超级链积分", "手续费 0.01 BB")));
        // Unlike the history request, the record request sends the month as the label shows it,
        // leading zero kept.
        assertEquals(MONTH, lastCall("getexchangelist").params.get("exchange_month"));
        String picked = pickEarlierYear(findText(root(records), MONTH));
        // The reload request and the list change both arrive later, so each is waited for on its
        // own.
        waitFor(() -> picked.equals(lastCall("getexchangelist").params.get("exchange_month")));
        waitFor(() -> !texts(records).contains("-5.00 BB / +0.0499 XC"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("func", "exchange_record").putExtra("exchange_month", "2019-03");
        final Activity march = startNext(startMain(intent));
        waitFor(() -> "2019-03".equals(lastCall("getexchangelist").params.get("exchange_month")));
        // Settle so any late answer has landed before checking that this month's list lacks the
        // current-month entry.
        settle();
        assertNotNull(findText(root(march), "2019-03"));
        assertFalse(texts(march).contains("-5.00 BB / +0.0499 XC"));
    }

    /**
     * A dialog has its own window, so its texts are searched from that window's decor view rather
     * than the activity's.
     */
    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Clears earlier toasts first, so a tap that shows none returns null instead of an older
     * message; settle lets a toast posted after a request appear.
     */
    private static String tap(View view) {
        ShadowToast.reset();
        view.performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the month chooser, taps its year wheel two rows up and confirms; returns the label shown. */
    static String pickEarlierYear(TextView label) {
        // The label's row opens the picker; settle lets the dialog appear before ShadowDialog is
        // asked for it.
        clickRow(label);
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View year = picker.findViewById(R.id.year);
        long now = SystemClock.uptimeMillis();
        // Taps above the wheel's centre by 2 × 18 × 2.2 = 79.2 times scaledDensity, so 79.2 pixels
        // up when scaledDensity is 1.
        float y = year.getHeight() / 2f - 2 * 18 * 2.2f * year.getResources().getDisplayMetrics().scaledDensity;
        // DOWN and UP at the same point and time make a tap, not a drag.
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        picker.findViewById(R.id.tv_finish).performClick();
        settle();
        String picked = label.getText().toString();
        // Checks that the pick changed the year, so the reload checks that follow compare against
        // a different month.
        assertFalse(picked.startsWith(MONTH.substring(0, 4)));
        return picked;
    }

    /** Earns a task's reward (by the action that earns it) and takes it, as setup. */
    private static void earnReward(String action, String reward) {
        call(action);
        call("reward", "id", reward);
    }
}
