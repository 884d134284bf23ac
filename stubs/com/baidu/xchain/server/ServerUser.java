package com.baidu.xchain.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's server: what the server holds for one signed-in user (one
 * access token), built only from what the app sent before.
 */
class ServerUser {
    final long created = System.currentTimeMillis();
    /** The user agreement (useragree). */
    boolean agreed;
    /** The chain account's address (registerchainuser); null until one is made. */
    String address;
    /** When the user agreed to put steps on chain (agreeonchain); null until then. */
    Long onChainSince;
    /** The push channel (pushbind); null when none is bound. */
    String channelId;
    /** Steps per day, keyed yyyyMMdd. */
    final TreeMap<String, Integer> steps = new TreeMap<>();
    /** Balance per asset name, in the order the assets were first credited. */
    final Map<String, BigDecimal> balances = new LinkedHashMap<>();
    /** Ids of the reward bubbles taken. */
    final Set<String> rewardsTaken = new HashSet<>();
    final List<Transaction> transactions = new ArrayList<>();
    final List<ExchangeRecord> exchanges = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    int nextMessageId = 1;

    int stepsOf(String day) {
        Integer num = steps.get(day);
        return num == null ? 0 : num;
    }

    BigDecimal balanceOf(String asset) {
        BigDecimal balance = balances.get(asset);
        return balance == null ? BigDecimal.ZERO : balance;
    }

    /** Moves an asset's balance by {@code amount} (negative to take) and records it. */
    void book(String asset, BigDecimal amount, String title, long time) {
        balances.put(asset, balanceOf(asset).add(amount));
        transactions.add(new Transaction(asset, amount, title, time));
    }

    static class Transaction {
        final String asset;
        final BigDecimal amount;
        final String title;
        final long time;

        Transaction(String asset, BigDecimal amount, String title, long time) {
            this.asset = asset;
            this.amount = amount;
            this.title = title;
            this.time = time;
        }
    }

    static class ExchangeRecord {
        final String sell;
        final String buy;
        final BigDecimal amountOut;
        final BigDecimal amountIn;
        final BigDecimal fee;
        final long time;

        ExchangeRecord(String sell, String buy, BigDecimal amountOut, BigDecimal amountIn, BigDecimal fee, long time) {
            this.sell = sell;
            this.buy = buy;
            this.amountOut = amountOut;
            this.amountIn = amountIn;
            this.fee = fee;
            this.time = time;
        }
    }

    static class Message {
        final String id;
        final String title;
        final String msg;
        final String icon;
        final String schema;
        final long time;
        boolean read;
        boolean deleted;

        Message(String id, String title, String msg, String icon, String schema, long time) {
            this.id = id;
            this.title = title;
            this.msg = msg;
            this.icon = icon;
            this.schema = schema;
            this.time = time;
        }
    }
}
