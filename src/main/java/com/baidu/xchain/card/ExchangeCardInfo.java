package com.baidu.xchain.card;

import com.baidu.xchain.module.Info;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the exchange card (type 9): the assets to give and get, their rates, the fee rate and
 * the formulas.
 */
public class ExchangeCardInfo implements Info {
    /**
     * Assets the user can give; transIn holds those that can be got.
     */
    private List<AssetInfo> transOut;
    private List<AssetInfo> transIn;
    /**
     * Rates are matched to assets by name.
     */
    private List<ExchangeRate> exchangeRate;
    /**
     * The fee rate, read by chargeFormula together with the amount.
     */
    private double formlityRate;
    private Formula formula;

    public List<AssetInfo> getTransOut() {
        return transOut;
    }

    public List<AssetInfo> getTransIn() {
        return transIn;
    }

    public List<ExchangeRate> getExchangeRate() {
        return exchangeRate;
    }

    public double getFormlityRate() {
        return formlityRate;
    }

    public Formula getFormula() {
        return formula;
    }

    /**
     * An asset the user can exchange; displayAmount is what the user holds.
     */
    public static class AssetInfo implements Serializable {
        private String name;
        private String cnName;
        private String icon;
        private String symbol;
        private String displayAmount;
        private int bcoinPrecision;

        public String getName() {
            return name;
        }

        public String getCnName() {
            return cnName;
        }

        public String getIcon() {
            return icon;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getDisplayAmount() {
            return displayAmount;
        }

        /**
         * Changing the amount keeps equality and hash, since both use only the name.
         */
        public void setDisplayAmount(String displayAmount) {
            this.displayAmount = displayAmount;
        }

        public int getBcoinPrecision() {
            return bcoinPrecision;
        }

        public void setBcoinPrecision(int bcoinPrecision) {
            this.bcoinPrecision = bcoinPrecision;
        }

        /**
         * Assets are the same asset when their names are equal.
         */
        @Override
        public boolean equals(Object o) {
            // Only the name counts: cnName, amounts and precision are ignored, so a list still
            // finds an asset after its amount changes.
            return o instanceof AssetInfo && name != null && name.equals(((AssetInfo) o).name);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: hashes the name only, 0 for a null name.
            return name == null ? 0 : name.hashCode();
        }
    }

    /**
     * The rate of one asset, by name.
     */
    public static class ExchangeRate implements Serializable {
        private String name;
        /**
         * A whole number; fractional rates cannot be held.
         */
        private int rate;

        public String getName() {
            return name;
        }

        public int getRate() {
            return rate;
        }
    }

    /**
     * Formulas for the Calculator: the amount got and the fee.
     */
    public static class Formula implements Serializable {
        /**
         * Kept as text and evaluated by the Calculator.
         */
        private String exchangeFormula;
        private String chargeFormula;

        public String getExchangeFormula() {
            return exchangeFormula;
        }

        public String getChargeFormula() {
            return chargeFormula;
        }
    }
}
