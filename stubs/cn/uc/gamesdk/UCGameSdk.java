/** Stand-in for the channel game SDK's UCGameSdk: written from how the project calls it; not the real SDK. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Sign-in and billing. Events go to every registered receiver on the main looper:
 * 1 init done, 4 login (session id), 7 paid (Bundle with "response"), 8 pay failed (message),
 * 15 exit confirmed, 16 exit cancelled.
 */
public class UCGameSdk {
    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private static volatile boolean paid = false;
    private static volatile boolean exitConfirmed = true;

    private final CopyOnWriteArrayList<SDKEventReceiver> receivers =
            new CopyOnWriteArrayList<SDKEventReceiver>();
    private volatile boolean initialized;

    private UCGameSdk() {
    }

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** Test switch: whether pay succeeds (default false, unpaid). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Test switch: whether exit is confirmed (default true). */
    public static void setExitConfirmed(boolean value) {
        exitConfirmed = value;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.addIfAbsent(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.remove(receiver);
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        System.out.println("[channel sdk] initSdk params=" + params);
        requireActivity(activity);
        initialized = true;
        send(1, null);
    }

    public void login(Activity activity, String extra)
            throws AliLackActivityException, AliNotInitException {
        System.out.println("[channel sdk] login");
        requireReady(activity);
        // Login succeeds at once with a random session id and shows no sign-in screen, where the
        // real SDK has the player sign in before it reports event 4.
        send(4, "sid-" + UUID.randomUUID());
    }

    public void pay(Activity activity, final SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        System.out.println("[channel sdk] pay params=" + params + " paid=" + paid);
        requireReady(activity);
        // Whether pay succeeds depends only on the setPaid switch; no payment is taken from the
        // player, unlike the real SDK, which runs its own payment flow.
        if (!paid) {
            send(8, "not paid");
            return;
        }
        // The stub itself POSTs the paid notice from the device to notify_url and only then
        // reports event 7, or event 8 if that POST fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object cpOrderId = params == null ? null : params.get("cp_order_id");
                Object amount = params == null ? null : params.get("order_amount");
                Object notifyUrl = params == null ? null : params.get("notify_url");
                String tradeId = "trade-" + UUID.randomUUID();
                try {
                    JSONObject body = new JSONObject();
                    body.put("cp_order_id", JSONObject.wrap(cpOrderId));
                    body.put("order_amount", JSONObject.wrap(amount));
                    body.put("trade_id", tradeId);
                    postJson(String.valueOf(notifyUrl), body.toString());
                    JSONObject response = new JSONObject();
                    response.put("CP_ORDER_ID", JSONObject.wrap(cpOrderId));
                    response.put("TRADE_ID", tradeId);
                    Bundle bundle = new Bundle();
                    bundle.putString("response", response.toString());
                    send(7, bundle);
                } catch (Exception e) {
                    send(8, "notify failed: " + e);
                }
            }
        }, "channel-sdk-pay").start();
    }

    public void exit(Activity activity, String extra)
            throws AliLackActivityException, AliNotInitException {
        System.out.println("[channel sdk] exit confirmed=" + exitConfirmed);
        requireReady(activity);
        // The exit outcome comes only from the setExitConfirmed switch, with no dialog shown,
        // where the real SDK asks the player before reporting event 15 or 16.
        if (exitConfirmed) {
            send(15, "exit confirmed");
        } else {
            send(16, "exit cancelled");
        }
    }

    private static void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            System.out.println("[channel sdk] -> AliLackActivityException");
            throw new AliLackActivityException("activity is null");
        }
    }

    private void requireReady(Activity activity)
            throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialized) {
            System.out.println("[channel sdk] -> AliNotInitException");
            throw new AliNotInitException("sdk not initialised");
        }
    }

    /** POSTs a JSON body; a non-2xx status counts as a failure. */
    private static void postJson(String url, String json) throws Exception {
        System.out.println("[channel sdk] notify POST " + url + " " + json);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                byte[] buf = new byte[1024];
                while (in.read(buf) != -1) {
                    // drain the body
                }
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void send(final int event, final Object arg) {
        String shown = arg instanceof Bundle ? "response=" + ((Bundle) arg).getString("response")
                : String.valueOf(arg);
        System.out.println("[channel sdk] -> event " + event + (arg == null ? "" : " " + shown));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    deliver(receiver, event, arg);
                }
            }
        });
    }

    /** Calls the receiver's @Subscribe methods for this event; a handler's exception is rethrown. */
    private static void deliver(SDKEventReceiver receiver, int event, Object arg) {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || s.event() != event) {
                    continue;
                }
                int count = m.getParameterTypes().length;
                if (count > 1) {
                    continue;
                }
                m.setAccessible(true);
                try {
                    if (count == 1) {
                        m.invoke(receiver, arg);
                    } else {
                        m.invoke(receiver);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
        }
    }
}
