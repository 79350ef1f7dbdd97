/*
 * Stand-in for the Neutron client library and its game server (neither is to
 * be had here): a game room. This player is seat 1; the other seats are
 * stand-in players, each of which passes what it gets on to the next seat.
 */
package de.exitgames.neutron.client;

import java.util.Hashtable;
import java.util.Vector;

public final class c {
    /** This player's seat. */
    public int c = 1;
    /** The most players. */
    public int b;
    /** The fewest players to start the game. */
    public int a_2;

    final d listener;
    final Vector names = new Vector();
    int turn = 1;
    boolean started;
    boolean left;

    c(d listener, int min, int max) {
        this.listener = listener;
        this.a_2 = min;
        this.b = max;
        names.addElement("You");
    }

    /** A stand-in player takes the next seat (event 2). */
    void join(final String name) {
        post(new Runnable() {
            public void run() {
                names.addElement(name);
                listener.handleEvent(2, new Hashtable());
            }
        });
    }

    /** @return the number of players. */
    public int b() {
        return names.size();
    }

    /** @return the seat whose turn it is. */
    public int c() {
        return turn;
    }

    /** @return the name of the player in a seat. */
    public String a(int seat) {
        return (String) names.elementAt(seat - 1);
    }

    /** @return the next seat round the table. */
    public int b(int seat) {
        return seat % names.size() + 1;
    }

    /** Starts the game (event 4). */
    public void d() {
        if (started) {
            return;
        }
        started = true;
        event(4, new Hashtable());
    }

    /**
     * Sends data to a seat; each stand-in seat passes it straight on to the
     * next, and when it comes to this player's seat it raises event 6.
     */
    public void a(Object data, int seat) {
        post(new Runnable() {
            public void run() {
                listener.onDataSent(0);
            }
        });
        // every seat from there on is a stand-in that passes it on, until this player's
        turn = c;
        Hashtable content = new Hashtable();
        if (data != null) {
            content.put("Data", data instanceof Hashtable ? ((Hashtable) data).clone() : data);
        }
        content.put("Who", new Integer(c));
        event(6, content);
    }

    /** Ends the game (event 3). */
    public void e() {
        started = false;
        event(3, new Hashtable());
    }

    /** Leaves the game: onGameOver, and nothing more after that. */
    public void f() {
        left = true;
        a.queue.removeAllElements();
        e.post(new Runnable() {
            public void run() {
                listener.onGameOver();
            }
        });
    }

    private void event(final int code, final Hashtable content) {
        post(new Runnable() {
            public void run() {
                listener.handleEvent(code, content);
            }
        });
    }

    private void post(Runnable callback) {
        if (!left) {
            e.post(callback);
        }
    }
}
