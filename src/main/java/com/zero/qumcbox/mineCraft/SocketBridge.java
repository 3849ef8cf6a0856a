package com.zero.qumcbox.mineCraft;

import android.os.Handler;

import app.renvitec.util.ActionRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The link to the game's scripting side, which listens on this phone (loopback) on the port of the
 * setting qumcbox.game.port. Each message is one line of JSON:
 * <pre>
 *   app to game: {"method": m, "args": [...]}, with "id": n when a reply is wanted
 *   game to app: {"id": n, "result": r} or {"id": n, "error": e}, the reply to request n
 *                {"method": m, "args": [...]}, a call into the app
 * </pre>
 * It connects on a thread of its own and connects again whenever the game goes away. Replies and
 * the game's calls reach their callbacks on the handler's thread; messages are written on a writer
 * thread, in order.
 */
public final class SocketBridge implements Runnable {
    public interface ResultCallback {
        void onResult(Object result);
    }

    public interface Callback {
        void invoke();
    }

    public final Handler handler;
    /** Invoked on every new connection. */
    public final Callback callback;
    /** The handlers of the game's calls into the app, by method name. */
    public final HashMap<String, ResultCallback> handlers = new HashMap<>();
    public final HashMap<Integer, ResultCallback> requests = new HashMap<>();
    public final ExecutorService writer = Executors.newSingleThreadExecutor();
    public volatile boolean connected = false;
    /** The stream of the current connection, or of the last one while there is none. */
    public volatile OutputStream outputStream;
    public volatile Socket socket;
    public volatile boolean closed = false;
    public int lastId = 0;

    public SocketBridge(Handler handler, Callback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void start() {
        Thread thread = new Thread(this, "SocketBridge");
        thread.setDaemon(true);
        thread.start();
    }

    /** Sends a call whose reply is not needed; nothing is sent while disconnected. */
    public void call(String method, Object[] args) {
        sendRequest(method, args, null);
    }

    /** Sends a call and hands its result to the callback; nothing is sent while disconnected. */
    public void sendRequest(String method, Object[] args, ResultCallback callback) {
        if (!connected) return;
        try {
            JSONObject message = new JSONObject().put("method", method).put("args", new JSONArray(args));
            if (callback != null) {
                synchronized (requests) {
                    message.put("id", ++lastId);
                    requests.put(lastId, callback);
                }
            }
            writer.execute(new ActionRunner(1, this, message + "\n"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (!closed) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("qumcbox.game.port", 19134))) {
                this.socket = socket;
                outputStream = socket.getOutputStream();
                connected = true;
                callback.invoke();
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    receive(line);
                }
            } catch (IOException ignored) {
            }
            connected = false;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void receive(String line) {
        try {
            JSONObject message = new JSONObject(line);
            if (message.has("id")) {
                ResultCallback callback;
                synchronized (requests) {
                    callback = requests.remove(message.getInt("id"));
                }
                if (message.has("error")) {
                    System.out.println("game: " + message.get("error"));
                } else if (callback != null) {
                    Object result = message.get("result");
                    handler.post(() -> callback.onResult(result));
                }
            } else if (message.has("error")) {
                System.out.println("game: " + message.get("error"));
            } else {
                ResultCallback handler = handlers.get(message.getString("method"));
                if (handler != null) this.handler.post(new ActionRunner(0, handler, message.getJSONArray("args")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        closed = true;
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        writer.shutdown();
    }
}
