/*
 * Stand-in for the Neutron client library and its game server (neither is to
 * be had here): the client, with the server's users kept in memory in this JVM.
 */
package de.exitgames.neutron.client;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class e {
    /** The registered users and their passwords. */
    static final Hashtable users = new Hashtable();

    final d listener;

    /** The game joined last. */
    public c h;

    public e(MIDlet midlet, String address, String appKey, d listener) {
        this.listener = listener;
    }

    /** Logs in: onLoginError with 0, or the code of what is wrong. */
    public void a(String user, String password, Object extra) {
        final int code = check(user, password);
        post(new Runnable() {
            public void run() {
                listener.onLoginError(code);
            }
        });
    }

    private static int check(String user, String password) {
        if (user == null || user.length() == 0) {
            return 119;
        }
        if (password == null || password.length() == 0) {
            return 120;
        }
        if (!users.containsKey(user)) {
            return 101;
        }
        return users.get(user).equals(password) ? 0 : 103;
    }

    /** Registers a user: onRegisterResult with 0, or the code of what is wrong. */
    public void b(String user, String password, Object extra) {
        int code = check(user, password);
        if (code == 101) {
            users.put(user, password);
            code = 0;
        }
        else if (code == 0 || code == 103) {
            code = 102;
        }
        final int result = code;
        post(new Runnable() {
            public void run() {
                listener.onRegisterResult(result);
            }
        });
    }

    /** Logs out. */
    public void a() {
        h = null;
    }

    /** Resumes after a network loss; the stand-in never loses the network. */
    public static void a(boolean keepAlive) {
    }

    /**
     * Joins a random game: this player takes seat 1, then stand-in players
     * join up to the minimum, each raising event 2.
     */
    public void a(int min, int max, String type) {
        h = new c(listener, min, max);
        post(new Runnable() {
            public void run() {
                listener.onJoin(0, (byte) 0);
            }
        });
        for (int seat = 2; seat <= min; seat++) {
            h.join("Player " + seat);
        }
    }

    static void post(Runnable callback) {
        a.queue.addElement(callback);
    }
}
