package com.baidu.xchain.server;

import com.baidu.xchain.utils.Calculator;
import com.baidu.xchain.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.web3j.crypto.MnemonicUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's server (BaseConfigURL's address with the actions of config/UrlInjection):
 * a small HTTP server on loopback that speaks ApiRequest's protocol, checks the sign, tells users
 * apart by their access token and keeps each user's state in memory. What is not the user's own
 * (home feed, contact rows, assets, tasks, texts) comes from content.json beside this class.
 * <pre>
 * LocalServer server = new LocalServer().start();   // a free loopback port
 * server.getAddress();                              // "http://127.0.0.1:port", for test_server_address
 * server.stop();
 * </pre>
 */
public class LocalServer {
    static final String PATH = "/xexplorer/api/endserver";
    static final int ERROR_SIGN = 1001;
    static final int ERROR_ACTION = 1002;
    static final int ERROR_PARAM = 1003;
    static final int ERROR_BALANCE = 1004;
    static final int ERROR_TOO_SMALL = 1005;
    /** A request that can't be tied to a signed-in user; the app then signs out. */
    static final int ERROR_NOT_SIGNED_IN = 2002000;

    private final Gson gson = new Gson();
    private final JsonObject content;
    private final Map<String, ServerUser> users = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private HttpServer server;

    public LocalServer() {
        try (Reader reader = new InputStreamReader(LocalServer.class.getResourceAsStream("content.json"), StandardCharsets.UTF_8)) {
            content = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts serving on a free port of 127.0.0.1. */
    public LocalServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    /** The address to save under test_server_address, e.g. "http://127.0.0.1:41234". */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** One request received: its action and its parameters (common and extra, without the sign). */
    public static class Call {
        public final String action;
        public final Map<String, String> params;

        Call(String action, Map<String, String> params) {
            this.action = action;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return action + params;
        }
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Call> getCalls() {
        return new ArrayList<>(calls);
    }

    /** The steps held for the user of {@code accessToken}, per day (yyyyMMdd). */
    public synchronized Map<String, Integer> getSteps(String accessToken) {
        ServerUser user = users.get(accessToken);
        return user == null ? new TreeMap<String, Integer>() : new TreeMap<>(user.steps);
    }

    /** The balances held for the user of {@code accessToken}, per asset name. */
    public synchronized Map<String, BigDecimal> getBalances(String accessToken) {
        ServerUser user = users.get(accessToken);
        return user == null ? new LinkedHashMap<String, BigDecimal>() : new LinkedHashMap<>(user.balances);
    }

    // ---------------------------------------------------------------- protocol

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        synchronized (this) {
            answer = gson.toJson(answer(query, body));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        // Volley reads the charset from this header (ISO-8859-1 without it).
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The URL holds the action and the request's extra parameters, the body the common parameters
     * and the sign over both (NetworkUtils).
     */
    private Map<String, Object> answer(Map<String, String> extra, Map<String, String> common) {
        String action = extra.remove("action");
        String sign = common.remove("sign");
        Map<String, String> params = new HashMap<>(common);
        params.putAll(extra);
        calls.add(new Call(action, params));
        if (sign == null || !sign.equals(NetworkUtils.buildSignedQuery(common, extra))) {
            return error(ERROR_SIGN, "bad sign");
        }
        String token = common.get("access_token");
        ServerUser user = null;
        if (token != null && !token.isEmpty()) {
            user = users.get(token);
            if (user == null) {
                user = new ServerUser();
                users.put(token, user);
            }
        }
        try {
            Object result = act(action == null ? "" : action, params, user);
            return result == null ? error(ERROR_NOT_SIGNED_IN, "not signed in") : ok(result);
        } catch (Failure e) {
            return error(e.code, e.getMessage());
        }
    }

    /** Answers one action: a result ({hasNextPage, data}), or null when it needs a user and has none. */
    private Object act(String action, Map<String, String> params, ServerUser user) {
        switch (action) {
            case "home":
                return home(page(params));
            case "AboutUs":
                return one(content.get("aboutUs"));
            case "checkxchainaccount":
                return one(map("isUserLogin", user != null, "userVerified", user != null,
                        "userAddress", user == null ? "" : orEmpty(user.address),
                        "isAgree", user != null && user.agreed, "unusualAccount", false));
            case "usercenter":
                return userCenter(user);
            case "pushbind":
                return pushBind(params, user);
            default:
                break;
        }
        if (user == null) {
            return null;
        }
        switch (action) {
            case "useragree":
                user.agreed = true;
                return one(map("isUserLogin", true, "isuserAgree", true));
            case "unreadnum":
                return one(map("unreadNum", unread(user)));
            case "registerchainuser":
                return register(params, user);
            case "stepnumsync":
                return syncSteps(params, user);
            case "stepnumday":
                return one(map("num", user.stepsOf(need(params, "date"))));
            case "stepnumlist":
                return sportCards(params, user);
            case "tasklist":
                return taskCards(params, user);
            case "reward":
                return reward(params, user);
            case "myasset":
                return assetCards(params, user);
            case "transactproperty":
                return transactionCards(params, user);
            case "getexchangerate":
                return exchangeCard(params, user);
            case "exchange":
                return exchange(params, user);
            case "getexchangelist":
                return exchangeRecordCards(params, user);
            case "listmsg":
                return messageCards(params, user);
            case "setread":
            case "delmsg":
                return markMessage(action, params, user);
            case "agreeonchain":
                if (user.onChainSince == null) {
                    user.onChainSince = System.currentTimeMillis();
                }
                return one(map("agreeStatus", true));
            case "userinfo":
                return settingInfo(user);
            case "userinfo2":
                return userInfoCards(params, user);
            default:
                throw new Failure(ERROR_ACTION, "unknown action " + action);
        }
    }

    // ---------------------------------------------------------------- account

    private Object userCenter(ServerUser user) {
        JsonObject asset = asset(content.get("rewardAsset").getAsString());
        String name = asset.get("name").getAsString();
        return one(map("isUserLogin", user != null, "userIcon", "",
                "address", user == null ? "" : orEmpty(user.address),
                "beibeiIcon", asset.get("icon").getAsString(),
                "asset", user == null ? "" : display(user.balanceOf(name), asset),
                "bcname", name,
                "assetUrl", "router://xexplorer/asset/assettranshistroy?name=" + name));
    }

    /**
     * Binds the channel to the user; an unbind (sent after sign-out too) drops the channel from
     * whoever holds it.
     */
    private Object pushBind(Map<String, String> params, ServerUser user) {
        String channel = need(params, "channel_id");
        if ("1".equals(params.get("is_unbind"))) {
            for (ServerUser holder : users.values()) {
                if (channel.equals(holder.channelId)) {
                    holder.channelId = null;
                }
            }
            return one(map());
        }
        if (user == null) {
            return null;
        }
        user.channelId = channel;
        return one(map("channelId", channel));
    }

    /**
     * Makes the user's chain account once: a BIP-39 mnemonic (security_grade 3, the app's strong
     * grade, gives 24 words, any other grade 12) and an address derived from its entropy.
     */
    private Object register(Map<String, String> params, ServerUser user) {
        if (user.address != null) {
            return one(map("haveRegister", true, "address", user.address));
        }
        byte[] entropy = new byte["3".equals(params.get("security_grade")) ? 32 : 16];
        new SecureRandom().nextBytes(entropy);
        String mnemonic = MnemonicUtils.generateMnemonic(entropy);
        user.address = hex(Arrays.copyOf(sha256(entropy), 20));
        return one(map("haveRegister", false, "address", user.address, "mnemonic", mnemonic));
    }

    private Object settingInfo(ServerUser user) {
        List<Object> infos = new ArrayList<>();
        infos.add(map("hasIcon", true, "labName", text("settingIcon"), "url", ""));
        infos.add(map("hasIcon", false, "labName", text("settingAddress"),
                "content", user.address == null ? text("noAddress") : user.address));
        infos.add(map("hasIcon", false, "labName", text("settingOnChain"),
                "content", text(user.onChainSince == null ? "notAgreed" : "agreed")));
        return one(map("infos", infos));
    }

    private Object userInfoCards(Map<String, String> params, ServerUser user) {
        List<Object> rows = new ArrayList<>();
        String address = user.address == null ? text("noAddress") : user.address;
        rows.add(card(14, map("list", Arrays.asList(
                map("labName", text("profileIcon"), "url", ""),
                map("labName", text("profileAddress"), "content", address),
                map("labName", text("profileJoined"), "content", format("yyyy-MM-dd", user.created))))));
        if (user.onChainSince != null) {
            int total = 0;
            for (int num : user.steps.values()) {
                total += num;
            }
            rows.add(card(16, map("title", text("uploadedTitle"), "list", Arrays.asList(
                    map("name", text("agreedAt"), "value", format("yyyy-MM-dd", user.onChainSince)),
                    map("name", text("profileAddress"), "value", address),
                    map("name", text("stepDays"), "value", String.valueOf(user.steps.size())),
                    map("name", text("stepTotal"), "value", String.valueOf(total))))));
        } else {
            rows.add(card(17, map("title", text("uploadingTitle"), "desc", text("uploadingDesc"),
                    "schema", text("uploadingSchema"))));
        }
        List<Object> days = new ArrayList<>();
        for (String day : user.steps.descendingKeySet()) {
            if (days.size() == 7) {
                break;
            }
            String date = dashed(day);
            String num = String.valueOf(user.steps.get(day));
            days.add(map("date", date, "num", num,
                    "onchain", text(user.onChainSince != null ? "onChain" : "pendingChain"),
                    "onchainstatus", user.onChainSince != null,
                    "detail", Arrays.asList(
                            map("name", text("detailDate"), "value", date),
                            map("name", text("detailSteps"), "value", num),
                            map("name", text("detailHash"), "value", hex(sha256(
                                    (orEmpty(user.address) + ":" + day + ":" + num).getBytes(StandardCharsets.UTF_8)))))));
        }
        if (!days.isEmpty()) {
            rows.add(card(18, map("list", days)));
        }
        return firstPageOnly(rows, params);
    }

    // ---------------------------------------------------------------- steps and rewards

    private Object syncSteps(Map<String, String> params, ServerUser user) {
        String[] dates = need(params, "dates").split(",");
        String[] steps = need(params, "steps").split(",");
        if (dates.length != steps.length) {
            throw new Failure(ERROR_PARAM, "dates and steps differ in length");
        }
        for (int i = 0; i < dates.length; i++) {
            String day = dates[i].trim();
            int num = number(steps[i].trim());
            if (!day.matches("\\d{8}") || num < 0) {
                throw new Failure(ERROR_PARAM, "bad day " + day + "=" + num);
            }
            // The device's count only grows within a day; the larger count stays.
            user.steps.put(day, Math.max(num, user.stepsOf(day)));
        }
        return one(map("days", dates.length));
    }

    private int numLimit() {
        return content.getAsJsonObject("sport").get("numLimit").getAsInt();
    }

    private Object sportCards(Map<String, String> params, ServerUser user) {
        JsonArray tabs = content.getAsJsonObject("sport").getAsJsonArray("tabs");
        JsonObject tab = tabs.get(0).getAsJsonObject();
        List<Object> tabInfos = new ArrayList<>();
        for (JsonElement element : tabs) {
            JsonObject each = element.getAsJsonObject();
            if (String.valueOf(each.get("key").getAsInt()).equals(params.get("type"))) {
                tab = each;
            }
            tabInfos.add(map("key", each.get("key").getAsInt(), "title", each.get("title").getAsString()));
        }
        String today = daysAgo(0);
        boolean taken = user.rewardsTaken.contains("steps-" + today);
        List<Object> rows = new ArrayList<>();
        rows.add(card(12, map("stepNum", user.stepsOf(today), "numLimit", numLimit(), "rewardStatus", taken,
                "desc", text(taken ? "rewardTaken" : "goalReached"), "stepLab", text("stepLab"), "userIcon", "")));
        rows.add(card(19, map("title", text("sportTitle"))));
        rows.add(card(15, map("title", text("tabTitle"), "list", tabInfos)));
        int days = tab.get("days").getAsInt();
        List<Object> weekSteps = new ArrayList<>();
        int total = 0;
        for (int i = days - 1; i >= 0; i--) {
            String day = daysAgo(i);
            int num = user.stepsOf(day);
            total += num;
            weekSteps.add(map("day", shortDay(day),
                    "num", num,
                    "desc", String.format(text(user.onChainSince != null ? "dayOnChain" : "dayNotOnChain"), dashed(day))));
        }
        rows.add(card(13, map("weekSteps", weekSteps, "avg", String.format(text("avg"), total / days),
                "agreeStatus", user.onChainSince != null)));
        return firstPageOnly(rows, params);
    }

    /** Whether the user has earned the task's reward (for "steps", today's). */
    private boolean earned(String task, ServerUser user) {
        switch (task) {
            case "steps":
                return user.stepsOf(daysAgo(0)) >= numLimit();
            case "register":
                return user.address != null;
            case "onchain":
                return user.onChainSince != null;
            default:
                return false;
        }
    }

    /**
     * The rewards earned and not taken: a day's goal reached (the last seven days), an account made,
     * steps put on chain.
     */
    private List<Map<String, Object>> bubbles(ServerUser user) {
        List<Map<String, Object>> bubbles = new ArrayList<>();
        for (JsonElement element : content.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            String id = task.get("id").getAsString();
            String bubble = task.get("bubble").getAsString();
            Map<String, String> earnedIds = new LinkedHashMap<>();
            if ("steps".equals(id)) {
                for (int i = 6; i >= 0; i--) {
                    String day = daysAgo(i);
                    if (user.stepsOf(day) >= numLimit()) {
                        earnedIds.put("steps-" + day, shortDay(day) + " " + bubble);
                    }
                }
            } else if (earned(id, user)) {
                earnedIds.put(id, bubble);
            }
            for (Map.Entry<String, String> earnedId : earnedIds.entrySet()) {
                if (!user.rewardsTaken.contains(earnedId.getKey())) {
                    bubbles.add(map("id", earnedId.getKey(), "name", earnedId.getValue(),
                            "num", task.get("reward").getAsString(), "bubbleback", task.get("bubbleback").getAsString()));
                }
            }
        }
        return bubbles;
    }

    private Object taskCards(Map<String, String> params, ServerUser user) {
        JsonObject asset = asset(content.get("rewardAsset").getAsString());
        List<Object> rows = new ArrayList<>();
        rows.add(card(20, map("asset", display(user.balanceOf(asset.get("name").getAsString()), asset),
                "bubbles", bubbles(user))));
        rows.add(card(23, map("title", text("tasksTitle"))));
        boolean first = true;
        for (JsonElement element : content.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            String id = task.get("id").getAsString();
            if (!first) {
                rows.add(card(22, map("height", 1, "color", text("dividerColor"))));
            }
            first = false;
            rows.add(card(21, map("icon", task.get("icon").getAsString(), "name", task.get("name").getAsString(),
                    "desc", task.get("desc").getAsString(), "schema", task.get("schema").getAsString(),
                    "complete", earned(id, user))));
        }
        return firstPageOnly(rows, params);
    }

    /** Takes a reward bubble: credits the reward asset and records the transaction. */
    private Object reward(Map<String, String> params, ServerUser user) {
        String id = need(params, "id");
        for (Map<String, Object> bubble : bubbles(user)) {
            if (id.equals(bubble.get("id"))) {
                JsonObject asset = asset(content.get("rewardAsset").getAsString());
                String name = asset.get("name").getAsString();
                user.rewardsTaken.add(id);
                user.book(name, new BigDecimal((String) bubble.get("num")), (String) bubble.get("name"),
                        System.currentTimeMillis());
                return one(map("id", id, "asset", display(user.balanceOf(name), asset)));
            }
        }
        throw new Failure(ERROR_PARAM, "no reward " + id + " to take");
    }

    // ---------------------------------------------------------------- assets and exchange

    private Object assetCards(Map<String, String> params, ServerUser user) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement element : content.getAsJsonArray("assets")) {
            JsonObject asset = element.getAsJsonObject();
            String name = asset.get("name").getAsString();
            if (user.balances.containsKey(name)) {
                rows.add(card(4, map("icon", asset.get("icon").getAsString(), "nameCn", asset.get("cnName").getAsString(),
                        "dispayAmount", display(user.balanceOf(name), asset),
                        "jumpUrl", "router://xexplorer/asset/assettranshistroy?name=" + name)));
            }
        }
        return paged(rows, params);
    }

    /** The asset's transactions in the month trans_time (yyyy-M), newest first. */
    private Object transactionCards(Map<String, String> params, ServerUser user) {
        JsonObject asset = asset(need(params, "name"));
        String month = month(params.get("trans_time"));
        List<Object> rows = new ArrayList<>();
        for (int i = user.transactions.size() - 1; i >= 0; i--) {
            ServerUser.Transaction transaction = user.transactions.get(i);
            if (transaction.asset.equals(asset.get("name").getAsString())
                    && (month == null || month.equals(format("yyyy-MM", transaction.time)))) {
                rows.add(card(5, map("icon", asset.get("icon").getAsString(), "nameCn", transaction.title,
                        "transTime", format("yyyy-MM-dd HH:mm", transaction.time),
                        "dispayAmount", (transaction.amount.signum() > 0 ? "+" : "") + display(transaction.amount, asset))));
            }
        }
        return paged(rows, params);
    }

    private Map<String, Object> assetInfo(JsonObject asset, ServerUser user) {
        String name = asset.get("name").getAsString();
        return map("name", name, "cnName", asset.get("cnName").getAsString(), "icon", asset.get("icon").getAsString(),
                "symbol", asset.get("symbol").getAsString(), "displayAmount", display(user.balanceOf(name), asset),
                "bcoinPrecision", asset.get("bcoinPrecision").getAsInt());
    }

    /** The exchange card: what the user holds to give, every asset to receive, rates, fee and formulas. */
    private Object exchangeCard(Map<String, String> params, ServerUser user) {
        JsonObject exchange = content.getAsJsonObject("exchange");
        List<Object> transOut = new ArrayList<>();
        List<Object> transIn = new ArrayList<>();
        List<Object> rates = new ArrayList<>();
        for (JsonElement element : content.getAsJsonArray("assets")) {
            JsonObject asset = element.getAsJsonObject();
            String name = asset.get("name").getAsString();
            if (user.balanceOf(name).signum() > 0) {
                transOut.add(assetInfo(asset, user));
            }
            transIn.add(assetInfo(asset, user));
            rates.add(map("name", name, "rate", asset.get("rate").getAsInt()));
        }
        return firstPageOnly(Collections.<Object>singletonList(card(9, map("transOut", transOut, "transIn", transIn,
                "exchangeRate", rates, "formlityRate", exchange.get("formlityRate").getAsDouble(),
                "formula", map("exchangeFormula", exchange.get("exchangeFormula").getAsString(),
                        "chargeFormula", exchange.get("chargeFormula").getAsString())))), params);
    }

    /**
     * Gives exchange_amount of sell_bcname for buy_bcname by the formulas that the exchange card
     * shows (received amount rounded down, fee rounded up, the fee taken out of the amount given),
     * and records the exchange, both transactions and a message.
     */
    private Object exchange(Map<String, String> params, ServerUser user) {
        JsonObject sell = asset(need(params, "sell_bcname"));
        JsonObject buy = asset(need(params, "buy_bcname"));
        String sellName = sell.get("name").getAsString();
        String buyName = buy.get("name").getAsString();
        if (sellName.equals(buyName)) {
            throw new Failure(ERROR_PARAM, "same asset");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(need(params, "exchange_amount"));
        } catch (NumberFormatException e) {
            throw new Failure(ERROR_PARAM, "bad exchange_amount");
        }
        int sellPrecision = sell.get("bcoinPrecision").getAsInt();
        int buyPrecision = buy.get("bcoinPrecision").getAsInt();
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > sellPrecision) {
            throw new Failure(ERROR_PARAM, "bad exchange_amount " + amount);
        }
        if (amount.compareTo(user.balanceOf(sellName)) > 0) {
            throw new Failure(ERROR_BALANCE, "balance too low");
        }
        JsonObject exchange = content.getAsJsonObject("exchange");
        BigDecimal received = BigDecimal.valueOf(new Calculator(exchange.get("exchangeFormula").getAsString())
                .setVariable("transInRate", buy.get("rate").getAsInt())
                .setVariable("transOutRate", sell.get("rate").getAsInt())
                .setVariable("transOut", amount.doubleValue())
                .calculate(buyPrecision, RoundingMode.DOWN)).setScale(buyPrecision, RoundingMode.HALF_UP);
        if (received.signum() <= 0) {
            throw new Failure(ERROR_TOO_SMALL, "amount too small");
        }
        BigDecimal fee = BigDecimal.valueOf(new Calculator(exchange.get("chargeFormula").getAsString())
                .setVariable("transOut", amount.doubleValue())
                .calculate(sellPrecision, RoundingMode.UP)).setScale(sellPrecision, RoundingMode.HALF_UP);
        long now = System.currentTimeMillis();
        String title = String.format(text("exchangeNameInfo"), sell.get("cnName").getAsString(), buy.get("cnName").getAsString());
        user.book(sellName, amount.negate(), title, now);
        user.book(buyName, received, title, now);
        user.exchanges.add(new ServerUser.ExchangeRecord(sellName, buyName, amount, received, fee, now));
        user.messages.add(new ServerUser.Message(String.valueOf(user.nextMessageId++), text("exchangeTitle"),
                String.format(text("exchangeMsg"), display(amount, sell), sell.get("symbol").getAsString(),
                        display(received, buy), buy.get("symbol").getAsString(), display(fee, sell), sell.get("symbol").getAsString()),
                exchange.get("messageIcon").getAsString(),
                "router://xexplorer/asset/exchangerecord?exchange_month=" + format("yyyy-MM", now), now));
        return one(map("sellAmount", display(amount, sell), "buyAmount", display(received, buy), "fee", display(fee, sell)));
    }

    /** The exchanges of the month exchange_month (yyyy-MM), newest first. */
    private Object exchangeRecordCards(Map<String, String> params, ServerUser user) {
        String month = month(params.get("exchange_month"));
        List<Object> rows = new ArrayList<>();
        for (int i = user.exchanges.size() - 1; i >= 0; i--) {
            ServerUser.ExchangeRecord record = user.exchanges.get(i);
            if (month != null && !month.equals(format("yyyy-MM", record.time))) {
                continue;
            }
            JsonObject sell = asset(record.sell);
            JsonObject buy = asset(record.buy);
            String sellSymbol = sell.get("symbol").getAsString();
            rows.add(card(10, map("statusDesc", text("exchangeStatusDesc"), "statusColor", text("exchangeStatusColor"),
                    "status", text("exchangeStatus"),
                    "sellBcIcon", sell.get("icon").getAsString(), "buyBcIcon", buy.get("icon").getAsString(),
                    "sellTime", format("yyyy-MM-dd HH:mm", record.time),
                    "sellInfo", String.format(text("exchangeInfo"), display(record.amountOut, sell), sellSymbol,
                            display(record.amountIn, buy), buy.get("symbol").getAsString()),
                    "sellNameInfo", String.format(text("exchangeNameInfo"), sell.get("cnName").getAsString(),
                            buy.get("cnName").getAsString()),
                    "sellFee", String.format(text("exchangeFee"), display(record.fee, sell), sellSymbol))));
        }
        return paged(rows, params);
    }

    // ---------------------------------------------------------------- messages

    private int unread(ServerUser user) {
        int count = 0;
        for (ServerUser.Message message : user.messages) {
            if (!message.read && !message.deleted) {
                count++;
            }
        }
        return count;
    }

    private Object messageCards(Map<String, String> params, ServerUser user) {
        List<Object> rows = new ArrayList<>();
        for (int i = user.messages.size() - 1; i >= 0; i--) {
            ServerUser.Message message = user.messages.get(i);
            if (!message.deleted) {
                rows.add(card(11, map("id", message.id, "icon", message.icon, "title", message.title, "msg", message.msg,
                        "createTime", format("yyyy-MM-dd HH:mm", message.time), "readStatus", message.read,
                        "msgSchema", message.schema)));
            }
        }
        return paged(rows, params);
    }

    private Object markMessage(String action, Map<String, String> params, ServerUser user) {
        String id = need(params, "id");
        for (ServerUser.Message message : user.messages) {
            if (message.id.equals(id) && !message.deleted) {
                if ("delmsg".equals(action)) {
                    message.deleted = true;
                } else {
                    message.read = true;
                }
                return one(map("status", true));
            }
        }
        return one(map("status", false));
    }

    // ---------------------------------------------------------------- home

    /** Page 1: the banners, the apps and the news title; every page: its share of the news. */
    private Object home(int page) {
        List<Object> rows = new ArrayList<>();
        if (page == 1) {
            for (JsonElement banner : content.getAsJsonArray("banners")) {
                rows.add(card(3, banner));
            }
            rows.add(card(8, map("appInfos", content.getAsJsonArray("apps"))));
            rows.add(content.get("layoutCard"));
            rows.add(card(1, map("text", content.get("newsTitle").getAsString())));
        }
        JsonArray news = content.getAsJsonArray("news");
        int size = pageSize();
        for (int i = (page - 1) * size; i < Math.min(page * size, news.size()); i++) {
            JsonObject item = news.get(i).getAsJsonObject();
            rows.add(card(item.has("aLogo") ? 7 : 6, item));
        }
        return map("hasNextPage", page * size < news.size(), "data", rows);
    }

    // ---------------------------------------------------------------- helpers

    /** A failed action, answered with a non-zero error_no. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Map<String, Object> ok(Object result) {
        return map("error_no", 0, "result", result);
    }

    private static Map<String, Object> error(int code, String message) {
        return map("error_no", code, "error_msg", message);
    }

    private static Map<String, Object> one(Object data) {
        return map("hasNextPage", false, "data", data);
    }

    private static Map<String, Object> card(int type, Object itemData) {
        return map("dataType", type, "itemData", itemData);
    }

    private int pageSize() {
        return content.get("pageSize").getAsInt();
    }

    private static int page(Map<String, String> params) {
        String page = params.get("page_num");
        try {
            return page == null ? 1 : Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            throw new Failure(ERROR_PARAM, "bad page_num " + page);
        }
    }

    private Object paged(List<Object> rows, Map<String, String> params) {
        int page = page(params);
        int size = pageSize();
        int from = Math.min((page - 1) * size, rows.size());
        int to = Math.min(page * size, rows.size());
        return map("hasNextPage", to < rows.size(), "data", new ArrayList<>(rows.subList(from, to)));
    }

    /** A list that is whole on its first page. */
    private static Object firstPageOnly(List<Object> rows, Map<String, String> params) {
        return map("hasNextPage", false, "data", page(params) == 1 ? rows : Collections.emptyList());
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private String text(String key) {
        return content.getAsJsonObject("texts").get(key).getAsString();
    }

    private JsonObject asset(String name) {
        for (JsonElement element : content.getAsJsonArray("assets")) {
            if (element.getAsJsonObject().get("name").getAsString().equals(name)) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(ERROR_PARAM, "unknown asset " + name);
    }

    private static String display(BigDecimal amount, JsonObject asset) {
        return amount.setScale(asset.get("bcoinPrecision").getAsInt(), RoundingMode.DOWN).toPlainString();
    }

    private static String need(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(ERROR_PARAM, "missing " + key);
        }
        return value;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Failure(ERROR_PARAM, "not a number: " + text);
        }
    }

    /** "2024-3" or "2024-03" as "2024-03"; null or empty as null (every month). */
    private static String month(String yearMonth) {
        if (yearMonth == null || yearMonth.isEmpty()) {
            return null;
        }
        String[] parts = yearMonth.split("-");
        if (parts.length != 2) {
            throw new Failure(ERROR_PARAM, "bad month " + yearMonth);
        }
        return String.format("%04d-%02d", number(parts[0]), number(parts[1]));
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** The day {@code days} days before today, as yyyyMMdd. */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format("yyyyMMdd", calendar.getTimeInMillis());
    }

    /** yyyyMMdd as M/d. */
    private static String shortDay(String day) {
        return Integer.parseInt(day.substring(4, 6)) + "/" + Integer.parseInt(day.substring(6));
    }

    /** yyyyMMdd as yyyy-MM-dd. */
    private static String dashed(String day) {
        return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        return String.format("%0" + data.length * 2 + "x", new BigInteger(1, data));
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
