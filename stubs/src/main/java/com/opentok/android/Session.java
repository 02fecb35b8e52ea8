/*
 * Plain stand-in for the OpenTok SDK's Session (a calling service, not rebuilt): no audio or video.
 * connect() reports onConnected on the main thread, and a signal reaches the other Sessions of
 * this process connected to the same session id, so both sides of a call can talk in one process.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {

    private static final Map<String, List<Session>> CONNECTED = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String sessionId;
    private final Connection connection = new Connection(UUID.randomUUID().toString());
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private ConnectionListener connectionListener;

    /**
     * The context and API key are ignored here, unlike the OpenTok SDK, which needs them to reach
     * its servers.
     */
    public Session(Context context, String apiKey, String sessionId) {
        this.sessionId = sessionId;
    }

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError opentokError);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    /**
     * The connection listener is stored but never called in this stub, unlike OpenTok, which
     * reports clients joining and leaving through it.
     */
    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public Connection getConnection() {
        return connection;
    }

    public void connect(String token) {
        synchronized (CONNECTED) {
            List<Session> sessions = CONNECTED.get(sessionId);
            if (sessions == null) {
                sessions = new ArrayList<>();
                CONNECTED.put(sessionId, sessions);
            }
            sessions.add(this);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                }
            }
        });
    }

    public void disconnect() {
        synchronized (CONNECTED) {
            List<Session> sessions = CONNECTED.get(sessionId);
            if (sessions == null || !sessions.remove(this)) {
                return;
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    public void sendSignal(final String type, final String data) {
        List<Session> others;
        synchronized (CONNECTED) {
            List<Session> sessions = CONNECTED.get(sessionId);
            others = sessions == null ? new ArrayList<Session>() : new ArrayList<>(sessions);
        }
        // The sender is left out here, unlike OpenTok, where the sending client also receives its
        // own signal.
        others.remove(this);
        for (final Session other : others) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (other.signalListener != null) {
                        other.signalListener.onSignalReceived(other, type, data, connection);
                    }
                }
            });
        }
    }
}
