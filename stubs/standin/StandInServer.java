// Stand-in for the game's pay server, the gift server and the data service's collector,
// written from how the project's code calls them (OrderManager, GiftExchangeManager and the
// data service SDK). Keys that the project sends as "" (hidden strings) are read as sent;
// so are its "" header names, which the JDK's HttpServer refuses: hence a plain socket server.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String PAY = "/legend/nineGamePay/";
    private static final String ACCOUNT_ID = "acct-1001";
    private static final String NICKNAME = "player1001";

    private final ServerSocket socket;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Object[]> giftCodes = new LinkedHashMap<String, Object[]>();
    private final List<JsonObject> events = new ArrayList<JsonObject>();
    private final List<String> log = new ArrayList<String>();

    /** A refused request: answered with the refused envelope. */
    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        Refused(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** One request: its path and body, and where the answer goes. */
    private static class Exchange {
        String path;
        byte[] body;
        OutputStream out;
    }

    private StandInServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        executor = Executors.newFixedThreadPool(4);
    }

    public static StandInServer start() {
        try {
            final StandInServer server = new StandInServer();
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.accept();
                }
            }, "stand-in-server");
            acceptor.setDaemon(true);
            acceptor.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not bind", e);
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handle(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads one HTTP/1.1 request (any header name, as sent), answers it and closes. */
    private void handle(Socket client) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
            String[] requestLine = readLine(in).split(" ");
            int length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon >= 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            Exchange ex = new Exchange();
            ex.path = requestLine.length > 1 ? requestLine[1].split("\\?")[0] : "/";
            ex.body = new byte[length];
            in.readFully(ex.body);
            ex.out = client.getOutputStream();
            serve(ex);
        } catch (IOException | RuntimeException e) {
            System.out.println("[server] bad request: " + e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    public void usePropertiesForCode() {
        System.setProperty("dalnezo.pay.url", baseUrl());
        System.setProperty("dalnezo.gift.url", baseUrl());
        System.setProperty("dataservice.url", baseUrl());
    }

    public synchronized void addGiftCode(String code, int exchangeCodeType, String giftName) {
        giftCodes.put(code, new Object[] {exchangeCodeType, giftName, Boolean.FALSE});
    }

    public synchronized Map<String, Object> order(String cpOrderId) {
        Map<String, Object> o = orders.get(cpOrderId);
        return o == null ? null : new LinkedHashMap<String, Object>(o);
    }

    public synchronized List<JsonObject> events() {
        List<JsonObject> copy = new ArrayList<JsonObject>();
        for (JsonObject e : events) {
            copy.add(e.deepCopy());
        }
        return copy;
    }

    public synchronized List<String> log() {
        return new ArrayList<String>(log);
    }

    private synchronized void record(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    private void serve(Exchange ex) throws IOException {
        String path = ex.path;
        String name = path.startsWith(PAY) ? path.substring(PAY.length()) : path;
        try {
            String text = new String(ex.body, StandardCharsets.UTF_8);
            JsonObject body;
            try {
                JsonElement parsed = JsonParser.parseString(text);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                body = null;
            }
            if (path.equals("/notify")) {
                String answer = body == null ? "FAIL" : notifyPaid(body);
                send(ex, 200, "text/plain; charset=utf-8", answer);
                return;
            }
            if (body == null) {
                throw new Refused(400, "body is not a JSON object");
            }
            JsonObject data;
            if (path.equals("/collect")) {
                collect(body);
                send(ex, 200, JSON, "{\"code\":200,\"message\":\"ok\"}");
                return;
            } else if (path.equals("/adview-api/giftExchange/exchange")) {
                data = exchangeGift(body);
            } else if (path.equals(PAY + "verifySession")) {
                data = verifySession(body);
            } else if (path.equals(PAY + "createOrder")) {
                data = createOrder(body);
            } else if (path.equals(PAY + "queryOrder")) {
                data = queryOrder(body);
            } else if (path.equals(PAY + "queryMissOrder")) {
                data = queryMissOrder(body);
            } else if (path.equals(PAY + "reportOrderComplete")) {
                data = reportOrderComplete(body);
            } else {
                record(name + " refused: unknown path");
                send(ex, 404, JSON, envelope(404, "unknown path " + path, ""));
                return;
            }
            send(ex, 200, JSON, envelope(200, "ok", URLEncoder.encode(gson.toJson(data), "utf-8")));
        } catch (Refused r) {
            record(name + " refused: " + r.getMessage());
            send(ex, 200, JSON, envelope(r.code, r.getMessage(), ""));
        } catch (RuntimeException e) {
            record(name + " failed: " + e);
            send(ex, 500, "text/plain; charset=utf-8", "error");
        }
    }

    private String envelope(int code, String message, String data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("message", message);
        env.addProperty("data", data);
        return gson.toJson(env);
    }

    private synchronized JsonObject verifySession(JsonObject b) throws Refused {
        String sessionId = str(b, "sessionId");
        if (sessionId.isEmpty()) {
            throw new Refused(400, "empty sessionId");
        }
        // Any non-empty sessionId is accepted and always maps to the one fixed account and
        // nickname; no check is made that the session is genuine.
        JsonObject d = new JsonObject();
        d.addProperty("accountId", ACCOUNT_ID);
        d.addProperty("creator", "tok-" + UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("nickName", NICKNAME);
        record("verifySession sessionId=" + sessionId + " accountId=" + ACCOUNT_ID);
        return d;
    }

    private synchronized JsonObject createOrder(JsonObject b) throws Refused {
        String cpOrderId = str(b, "");
        String accountId = str(b, "accountId");
        int price = num(b, "price");
        if (cpOrderId.isEmpty()) {
            throw new Refused(400, "empty cpOrderId");
        }
        // Only the fixed account returned by verifySession can create orders; any other accountId
        // is refused.
        if (!ACCOUNT_ID.equals(accountId)) {
            throw new Refused(400, "unknown accountId " + accountId);
        }
        if (orders.containsKey(cpOrderId)) {
            throw new Refused(400, "duplicate cpOrderId " + cpOrderId);
        }
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("cpOrderId", cpOrderId);
        o.put("accountId", accountId);
        o.put("nickname", str(b, "nickname"));
        o.put("productName", str(b, "productName"));
        o.put("productCode", str(b, "productCode"));
        o.put("productCount", num(b, "productCount"));
        o.put("price", price);
        o.put("cpExtra", str(b, "cpExtra"));
        o.put("transNo", "");
        o.put("payStatus", 0);
        o.put("complete", Boolean.FALSE);
        orders.put(cpOrderId, o);
        JsonObject d = new JsonObject();
        d.addProperty("productName", (String) o.get("productName"));
        d.addProperty("notifyUrl", baseUrl() + "/notify");
        d.addProperty("price", price);
        d.addProperty("cpOrderId", cpOrderId);
        record("createOrder cpOrderId=" + cpOrderId + " price=" + price);
        return d;
    }

    private synchronized JsonObject queryOrder(JsonObject b) throws Refused {
        Map<String, Object> o = ownOrder(b);
        JsonObject d = orderJson(o, "cpOrderId");
        record("queryOrder cpOrderId=" + o.get("cpOrderId") + " payStatus=" + o.get("payStatus"));
        return d;
    }

    private synchronized JsonObject queryMissOrder(JsonObject b) {
        String accountId = str(b, "accountId");
        JsonArray list = new JsonArray();
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> o : orders.values()) {
            if (accountId.equals(o.get("accountId")) && Integer.valueOf(1).equals(o.get("payStatus"))
                    && !Boolean.TRUE.equals(o.get("complete"))) {
                list.add(orderJson(o, ""));
                ids.append(ids.length() == 0 ? "" : ",").append(o.get("cpOrderId"));
            }
        }
        JsonObject d = new JsonObject();
        d.add("orders", list);
        record("queryMissOrder accountId=" + accountId + " orders=[" + ids + "]");
        return d;
    }

    private synchronized JsonObject reportOrderComplete(JsonObject b) {
        JsonObject d = new JsonObject();
        String cpOrderId = str(b, "");
        try {
            Map<String, Object> o = ownOrder(b);
            if (!Integer.valueOf(1).equals(o.get("payStatus"))) {
                throw new Refused(400, "order not paid");
            }
            o.put("complete", Boolean.TRUE);
            d.addProperty("resultCode", 0);
            d.addProperty("resultMsg", "ok");
        } catch (Refused r) {
            d.addProperty("resultCode", 1);
            d.addProperty("resultMsg", r.getMessage());
        }
        record("reportOrderComplete cpOrderId=" + cpOrderId + " resultCode=" + d.get("resultCode").getAsInt()
                + " " + d.get("resultMsg").getAsString());
        return d;
    }

    private synchronized String notifyPaid(JsonObject b) {
        String cpOrderId = str(b, "cp_order_id");
        String tradeId = str(b, "trade_id");
        Map<String, Object> o = orders.get(cpOrderId);
        String answer = o == null ? "FAIL" : "SUCCESS";
        if (o != null) {
            o.put("payStatus", 1);
            o.put("transNo", tradeId);
        }
        record("notify cpOrderId=" + cpOrderId + " amount=" + str(b, "order_amount") + " tradeId=" + tradeId
                + " " + answer);
        return answer;
    }

    private synchronized JsonObject exchangeGift(JsonObject b) {
        String code = str(b, "code");
        Object[] gift = giftCodes.get(code);
        JsonObject d = new JsonObject();
        if (gift == null) {
            d.addProperty("result", 1001);
            d.addProperty("message", "unknown code");
        } else if (Boolean.TRUE.equals(gift[2])) {
            d.addProperty("result", 1004);
            d.addProperty("message", "code already used");
        } else {
            gift[2] = Boolean.TRUE;
            d.addProperty("result", 1002);
            d.addProperty("exchangeCodeType", (Integer) gift[0]);
            d.addProperty("giftCode", code);
            d.addProperty("giftName", (String) gift[1]);
            d.addProperty("message", "ok");
        }
        record("exchange code=" + code + " userId=" + str(b, "userId") + " result=" + d.get("result").getAsInt());
        return d;
    }

    private synchronized void collect(JsonObject event) {
        events.add(event.deepCopy());
        String text = gson.toJson(event);
        record("collect #" + events.size() + " " + (text.length() > 160 ? text.substring(0, 160) + "..." : text));
    }

    /** The order named under "" that belongs to the request's accountId. */
    private Map<String, Object> ownOrder(JsonObject b) throws Refused {
        String cpOrderId = str(b, "");
        Map<String, Object> o = orders.get(cpOrderId);
        if (o == null || !o.get("accountId").equals(str(b, "accountId"))) {
            throw new Refused(404, "unknown order " + cpOrderId);
        }
        return o;
    }

    private static JsonObject orderJson(Map<String, Object> o, String idKey) {
        JsonObject d = new JsonObject();
        d.addProperty(idKey, (String) o.get("cpOrderId"));
        d.addProperty("productName", (String) o.get("productName"));
        d.addProperty("productCode", (String) o.get("productCode"));
        d.addProperty("productCount", (Integer) o.get("productCount"));
        d.addProperty("price", (Integer) o.get("price"));
        d.addProperty("cpExtra", (String) o.get("cpExtra"));
        d.addProperty("transNo", (String) o.get("transNo"));
        d.addProperty("payStatus", (Integer) o.get("payStatus"));
        d.addProperty("rewardStatus", Boolean.TRUE.equals(o.get("complete")) ? 1 : 0);
        return d;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject b, String key) {
        try {
            return (int) Double.parseDouble(str(b, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(Exchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        ex.out.write(head.getBytes(StandardCharsets.UTF_8));
        ex.out.write(bytes);
        ex.out.flush();
    }
}
