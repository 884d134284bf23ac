/*
 * Lets the user pick an asset to give out and an asset to receive, type an amount, and see the
 * received amount worked out from server-supplied formulas before an exchange request is sent.
 * bindData syncs matching assets, fills rateMap, binds both TransferRows and attaches a
 * TextWatcher to the trans-out input. Each row picks its first asset and calls back into the card.
 * updateExchangeResult checks the input and computes the result, leaving exchangeReady and
 * errorResId for the button to read. Confirming in ExchangeDialog calls submitExchange.
 */
package com.baidu.xchain.card;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.cf.card.base.CardBase;
import com.baidu.android.cf.card.base.CommonItemInfo;
import com.baidu.android.cf.request.RequestCallback;
import com.baidu.xchain.R;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.module.ExchangeInfo;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.utils.Calculator;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.NumberUtils;
import com.baidu.xchain.utils.ToastUtils;
import com.baidu.xchain.view.AssetSelectDialog;
import com.baidu.xchain.view.CircleImageView;
import com.baidu.xchain.view.ExchangeDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeCard extends CardBase{
    /**
     * Rate per asset name, filled from each bound item. It is never cleared, and a later entry
     * with the same name replaces an earlier one.
     */
    private Map<String, Integer> rateMap;
    private TransferRow transOutRow;
    private TransferRow transInRow;
    private TextView transButton;
    private TextView noticeText;

    /**
     * Fee as a fraction; the notice shows it times 100, so 0.5 reads 50.0%.
     */
    private double serviceFeeRate;

    private ExchangeDialog exchangeDialog;
    private ExchangeCardInfo.Formula formula;
    private ExchangeCardInfo.AssetInfo transOutAsset;
    private ExchangeCardInfo.AssetInfo transInAsset;
    private double transOutAmount;
    private BigDecimal transInAmount;
    /**
     * Message the button toasts while exchangeReady is false. Each failed check in
     * updateExchangeResult sets it; the constructor's default stands until the first check runs.
     */
    private int errorResId;
    /**
     * True only after updateExchangeResult passes every check. That method clears it first, so any
     * early return leaves it false.
     */
    private boolean exchangeReady;
    private BigDecimal chargeFee;

    public ExchangeCard() {
        this.rateMap = new HashMap<String, Integer>();
        this.transInAmount = BigDecimal.ZERO;
        this.errorResId = R.string.exchange_errnumber;
        this.exchangeReady = false;
        this.chargeFee = BigDecimal.ZERO;
    }

    @Override
    protected void initViews(final View rootView) {
        transButton = (TextView) rootView.findViewById(R.id.transbtn);
        noticeText = (TextView) rootView.findViewById(R.id.notice);
        transOutRow = new TransferRow(rootView.findViewById(R.id.trans_out_layout), R.string.transout_lab, new AssetSelectListener() {
            @Override
            public void onAssetSelected(ExchangeCardInfo.AssetInfo assetInfo) {
                transOutAsset = assetInfo;
                // Posting defers the read of serviceFeeRate. bindAssets fires this listener before
                // bindData assigns the rate, so an immediate read would show the previous bind's
                // rate, or 0 on a first bind.
                noticeText.post(new Runnable() {
                    @Override
                    public void run() {
                        noticeText.setText(String.format(getContext().getString(R.string.exchange_servicefla),
                                serviceFeeRate * 100 + "%"));
                    }
                });
                String transVal = transOutRow.valueInput.getText().toString();
                // With no asset to give out there is no precision to keep, and the row is blanked.
                if (TextUtils.isEmpty(transVal) || transOutAsset == null) {
                    transOutRow.valueInput.setText("");
                } else {
                    // Setting the text fires the TextWatcher once bindData has added it. The
                    // changed asset name then lets the watcher through to recalculate.
                    transOutRow.valueInput.setText(NumberUtils.truncateDecimals(transVal, transOutAsset.getBcoinPrecision()));
                }
            }
        });
        transInRow = new TransferRow(rootView.findViewById(R.id.trans_in_layout), R.string.transin_lab, new AssetSelectListener() {
            @Override
            public void onAssetSelected(ExchangeCardInfo.AssetInfo assetInfo) {
                transInAsset = assetInfo;
                updateExchangeResult();
            }
        });
        // The received amount is output only; bindAsset also keeps this input disabled.
        transInRow.valueInput.setEnabled(false);
        transOutRow.valueInput.setHint(R.string.exchange_input_hint);

        // keep the soft keyboard hidden
        super.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void bindData(CommonItemInfo itemInfo, int position) {
        final ExchangeCardInfo itemData = (ExchangeCardInfo) itemInfo.getItemData();
        if(itemData == null) {
            return;
        }
        // Runs before bindAssets so that the rows show the synced held amounts and precisions.
        syncAssetAmounts(itemData);

        if (itemData.getExchangeRate() != null) {
            for (ExchangeCardInfo.ExchangeRate rate : itemData.getExchangeRate()) {
                rateMap.put(rate.getName(), rate.getRate());
            }
        }
        // Each bindAssets call selects its first asset through the row's listener. Trans-in's
        // listener runs updateExchangeResult before formula is assigned below, so on a first bind
        // that run stops at the formula check.
        transOutRow.bindAssets(itemData.getTransOut());
        transInRow.bindAssets(itemData.getTransIn());

        serviceFeeRate = itemData.getFormlityRate();
        formula = itemData.getFormula();
        // A new watcher is added on each bind. Its previousText and previousAssetName start as
        // null.
        transOutRow.valueInput.addTextChangedListener(new TextWatcher() {
            private String previousText;
            private String previousAssetName;
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A card rebound with no asset to give out blanks the input; there is nothing to
                // check or work out then.
                if (transOutAsset == null) {
                    return;
                }
                // If hasDecimalsOver reports that the text goes past the asset's precision, the
                // last accepted text is restored and the cursor is put at its end. For example,
                // "1.234" goes back to "1.23" with the cursor at 4. That setText fires this
                // watcher again, and the equality check below then stops it.
                if(NumberUtils.hasDecimalsOver(s.toString(), transOutAsset.getBcoinPrecision())) {
                    transOutRow.valueInput.setText(previousText);
                    transOutRow.valueInput.setSelection(previousText.length());
                    return;
                }
                // Skips the recalculation when neither the text nor the asset name has changed
                // since the last pass that reached updateExchangeResult.
                if (TextUtils.equals(s.toString(), previousText)
                        && TextUtils.equals(transOutAsset.getName(), previousAssetName)) {
                    return;
                }
                updateExchangeResult();
                previousText = s.toString();
                previousAssetName = transOutAsset.getName();
            }
        });

        transButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!exchangeReady) {
                    ToastUtils.showToast(getContext(), errorResId);
                } else {
                    if(exchangeDialog == null) {
                        exchangeDialog = new ExchangeDialog(getActivity());
                    }
                    // The handler reads the asset and amount fields at confirm time, so it submits
                    // whatever they hold then.
                    exchangeDialog.setConfirmListener(new ExchangeDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            EventLogger.getInstance(getContext()).logEvent("change_sure_click");
                            submitExchange(transOutAsset.getName(), transInAsset.getName(), transOutAmount);
                        }
                    });
                    exchangeDialog.setExchangeInfo(transOutAsset, transInAsset, transOutAmount,
                            transInAmount.doubleValue(), chargeFee.doubleValue());
                    exchangeDialog.show();
                    EventLogger.getInstance(getContext()).logEvent("change_click");
                }
            }
        });
    }

    /**
     * Validates the selection and input, then computes the received amount and the fee. Checks run
     * in this order, each setting errorResId and returning: both assets chosen, different assets,
     * both formulas present, a rate for each asset, non-empty input, non-zero amount, amount
     * within the held amount, and a positive result. For example, a held "10" and a typed "2.5"
     * pass the input checks and leave transOutAmount at 2.5 for the formulas.
     */
    void updateExchangeResult() {
        exchangeReady = false;
        if (transOutAsset == null || transInAsset == null) {
            errorResId = R.string.exchange_no_transout;
            transInRow.valueInput.setText("");
            return ;
        }
        if (TextUtils.equals(transInAsset.getName(), transOutAsset.getName())){
            errorResId = R.string.exchange_same_name;
            transInRow.valueInput.setText("");
            return;
        }
        if (formula == null || formula.getChargeFormula() == null
                ||formula.getExchangeFormula() == null){
            errorResId = R.string.exchange_no_formal;
            transInRow.valueInput.setText("");
            return;
        }
        Integer rateTransOut = rateMap.get(transOutAsset.getName());
        Integer rateTransIn = rateMap.get(transInAsset.getName());
        if (rateTransIn == null || rateTransOut == null) {
            errorResId = R.string.exchange_no_rate;
            return ;
        }
        String transOutValueString = transOutRow.valueInput.getText().toString();
        if (TextUtils.isEmpty(transOutValueString)) {
            errorResId = R.string.exchange_input_errnumber;
            transInRow.valueInput.setText("");
            return;
        }
        transOutAmount = NumberUtils.parseDoubleSafe(transOutValueString);
        if (transOutAmount == 0) {
            errorResId = R.string.exchange_input_err;
            transInRow.valueInput.setText("");
            return;
        }
        // The held amount is parsed from displayAmount, the same string the row shows. The check
        // stops here when isGreaterThan(typed, held) is true.
        double userTransOutAmount = NumberUtils.parseDoubleSafe(transOutAsset.getDisplayAmount());
        if (NumberUtils.isGreaterThan(transOutAmount, userTransOutAmount)){
            errorResId = R.string.exchange_errnumber;
            transInRow.valueInput.setText("");
            return;
        }
        String exchangeFormula = formula.getExchangeFormula();

        // The exchange formula gets both rates and the typed amount as named variables. It is
        // evaluated at the trans-in precision with RoundingMode.DOWN, which cuts extra digits
        // toward zero instead of rounding up.
        transInAmount = BigDecimal.valueOf(new Calculator(exchangeFormula)
                .setVariable("transInRate", rateTransIn)
                .setVariable("transOutRate", rateTransOut)
                .setVariable("transOut", transOutAmount)
                .calculate(transInAsset.getBcoinPrecision(), RoundingMode.DOWN));
        // A result of zero or below shows "0" and blocks the exchange.
        if (transInAmount.doubleValue() == 0 || NumberUtils.isGreaterThan(0, transInAmount.doubleValue())){
            errorResId = R.string.exchange_toosmall;
            transInRow.valueInput.setText("0");
            return;
        }

        String chargeFormula = formula.getChargeFormula();
        // The fee formula uses only the typed amount. It is evaluated at the trans-out precision
        // with RoundingMode.UP, which rounds cut digits away from zero, the opposite direction to
        // the received amount.
        chargeFee = BigDecimal.valueOf(new Calculator(chargeFormula)
                .setVariable("transOut", transOutAmount)
                .calculate(transOutAsset.getBcoinPrecision(), RoundingMode.UP));
        transInRow.valueInput.post(new Runnable() {
            @Override
            public void run() {
                transInRow.valueInput.setText(NumberUtils.formatBigDecimal(transInAmount));
            }
        });
        // Reached only when every check has passed; the button now opens the dialog.
        exchangeReady = true;
    }

    /**
     * Posts the sell and buy asset names and the amount to the configured "exchange" URL, then
     * shows a toast for success or failure. The returned ExchangeInfo is not used.
     */
    private void submitExchange(String sellBcname, String buyBcname, double exchangeAmount) {

        ObjectRequest request = new ObjectRequest(getContext(), DefaultConfigURL.getInstance(getContext())
                .getUrl("exchange"), new RequestCallback<ExchangeInfo>() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(getContext(), R.string.exchange_submit_failed);
            }

            @Override
            public void onSuccess(boolean hasNextPage, ExchangeInfo exchangeInfo) {
                ToastUtils.showToast(getContext(), R.string.exchange_submited);
            }
        });
        // The amount is sent in Double's string form, so 2.5 goes as "2.5".
        request.addParam("sell_bcname", sellBcname)
                .addParam("buy_bcname", buyBcname)
                .addParam("exchange_amount", ""+exchangeAmount)
                .execute();
    }

    /**
     * For each pair where inAsset.equals(outAsset) holds, the item's AssetInfo objects are changed
     * in place. Later binds of the same item therefore see the synced values. With n trans-in and
     * m trans-out assets, n times m comparisons are made.
     */
    public void syncAssetAmounts(ExchangeCardInfo itemData) {
        if(itemData.getTransIn() == null || itemData.getTransOut() == null) {
            return;
        }
        // matching assets: trans-in takes the held amount of trans-out, trans-out takes the precision of trans-in
        for (ExchangeCardInfo.AssetInfo inAsset : itemData.getTransIn()) {
            for (ExchangeCardInfo.AssetInfo outAsset : itemData.getTransOut()) {
                if (inAsset.equals(outAsset)) {
                    inAsset.setDisplayAmount(outAsset.getDisplayAmount());
                    outAsset.setBcoinPrecision(inAsset.getBcoinPrecision());
                }
            }
        }
    }

    /**
     * One asset row of the card. It shows the chosen asset, its held amount and unit, and it owns
     * an input and its own AssetSelectDialog. Every selection is reported to the card through
     * selectListener before the row redraws.
     */
    class TransferRow {

        ImageView arrowView;
        TextView labelText;
        View rowView;
        CircleImageView iconView;
        TextView nameText;
        TextView holdValueText;
        EditText valueInput;
        TextView unitText;
        AssetSelectDialog assetPicker;
        AssetSelectListener selectListener;

        TransferRow(View view, int labelResId, AssetSelectListener selectListener) {
            this.selectListener = selectListener;
            arrowView = (ImageView) view.findViewById(R.id.right);
            labelText = (TextView) view.findViewById(R.id.trans_lab);
            rowView = view.findViewById(R.id.exchange_item);
            iconView = (CircleImageView) view.findViewById(R.id.icon);
            nameText = (TextView) view.findViewById(R.id.name);
            holdValueText = (TextView) view.findViewById(R.id.hold_value);
            valueInput = (EditText) view.findViewById(R.id.trans_value);
            unitText = (TextView) view.findViewById(R.id.unit);
            assetPicker = new AssetSelectDialog(getActivity());
            assetPicker.setSelectListener(new AssetSelectDialog.AssetSelectListener() {
                @Override
                public void onAssetSelected(ExchangeCardInfo.AssetInfo assetInfo) {
                    // The card's listener runs before bindAsset, so on the trans-out row the
                    // listener resets the input text before the row's views change.
                    if (TransferRow.this.selectListener != null) {
                        TransferRow.this.selectListener.onAssetSelected(assetInfo);
                    }
                    bindAsset(assetInfo);
                }
            });
            labelText.setText(labelResId);
        }

        /**
         * Enables the picker only for two or more assets. It then selects the first asset, or null
         * for a null or empty list, through the same listener path that a manual pick uses.
         */
        void bindAssets(final List<ExchangeCardInfo.AssetInfo> assets) {
            boolean enablePick = (assets != null && assets.size() > 1);
            arrowView.setVisibility(enablePick? View.VISIBLE : View.INVISIBLE);
            rowView.setOnClickListener(enablePick ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    assetPicker.setAssets(assets);
                    assetPicker.show();
                }
            } : null);
            // With exactly one asset, the row is bound to it but shows no arrow and takes no
            // clicks.
            ExchangeCardInfo.AssetInfo assetInfo = (assets == null || assets.size() <= 0) ? null : assets.get(0);
            if (this.selectListener != null) {
                this.selectListener.onAssetSelected(assetInfo);
            }
            bindAsset(assetInfo);
        }

        private void bindAsset(ExchangeCardInfo.AssetInfo assetInfo) {
            if (assetInfo != null) {
                iconView.loadImage(assetInfo.getIcon(), R.drawable.default_icon);
                nameText.setText(assetInfo.getCnName());
                if(!TextUtils.isEmpty(assetInfo.getDisplayAmount())) {
                    holdValueText.setText(NumberUtils.formatNumberString(assetInfo.getDisplayAmount())
                            + " " + assetInfo.getSymbol());
                } else {
                    holdValueText.setText("");
                }
                unitText.setText(assetInfo.getSymbol());
                // Typing comes back with an asset; the received amount is never typed.
                valueInput.setEnabled(this != transInRow);
                valueInput.setSelection(valueInput.getText().length());
            } else {
                // Clearing the row also hides the arrow and drops any click listener that
                // bindAssets set.
                arrowView.setVisibility(View.INVISIBLE);
                rowView.setOnClickListener(null);
                iconView.setImageResource(R.drawable.default_icon);
                nameText.setText("");
                holdValueText.setText("");
                unitText.setText("");
                valueInput.setText("");
                // A row with no asset has its input disabled until an asset is bound again.
                valueInput.setEnabled(false);
            }
        }
    }

    /**
     * Callback a TransferRow uses to tell the card which asset is now selected; the asset may be
     * null.
     */
    interface AssetSelectListener {
        void onAssetSelected(ExchangeCardInfo.AssetInfo assetInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exchange_card_layout;
    }

    @Override
    protected SparseIntArray createPoolSizes() {
        SparseIntArray types = new SparseIntArray();
        types.put(2, 5);
        types.put(8, 5);
        return types;
    }

    @Override
    protected int getCardType() {
        return 9;
    }
}
