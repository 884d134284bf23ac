/*
 * A centred confirmation dialog for an exchange. setExchangeInfo fills the amount given out, the
 * amount received and the fee, each as a plain number followed by its asset's symbol. Confirming
 * closes the dialog and then calls the listener; cancelling only cancels.
 */
package com.baidu.xchain.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.xchain.R;
import com.baidu.xchain.card.ExchangeCardInfo;
import com.baidu.xchain.utils.NumberUtils;

import java.math.BigDecimal;

/**
 * Shows what an exchange will give out, bring in and cost in fee; confirming tells the listener.
 */
public class ExchangeDialog extends FramelessDialog {

    /**
     * Told when the user confirms the exchange.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    private final TextView mOutText;
    private final TextView mInText;
    private final TextView mFeeText;
    /**
     * The listener may stay null; confirming then only closes the dialog.
     */
    private ConfirmListener mListener;

    public ExchangeDialog(Activity activity) {
        super(activity, R.layout.view_exchange_dialog_layout, Gravity.CENTER);
        mOutText = (TextView) findViewById(R.id.exchange_dialog_out);
        mInText = (TextView) findViewById(R.id.exchange_dialog_in);
        mFeeText = (TextView) findViewById(R.id.exchange_dialog_fee);
        findViewById(R.id.confirm_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and it closes even when no listener
                // is set.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss(), so a cancel listener, if one is set, is
                // notified.
                cancel();
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        mListener = listener;
    }

    /**
     * Fills the amounts: outAmount of out given, inAmount of in received, fee charged in out.
     */
    public void setExchangeInfo(ExchangeCardInfo.AssetInfo out, ExchangeCardInfo.AssetInfo in,
                                double outAmount, double inAmount, double fee) {
        mOutText.setText(formatAmount(outAmount, out));
        mInText.setText(formatAmount(inAmount, in));
        // The fee is labelled with the out asset's symbol, so it is shown in the asset being given
        // out.
        mFeeText.setText(formatAmount(fee, out));
    }

    private static String formatAmount(double amount, ExchangeCardInfo.AssetInfo asset) {
        // BigDecimal.valueOf uses the double's shortest decimal text, and formatBigDecimal drops
        // trailing zeros in plain notation. For example, 100.0 shows as "100" and 2.50 shows as
        // "2.5".
        return NumberUtils.formatBigDecimal(BigDecimal.valueOf(amount)) + " " + asset.getSymbol();
    }
}
