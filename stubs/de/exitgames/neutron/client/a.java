/*
 * Stand-in for the Neutron client library (not to be had here): the queue of
 * the callbacks of the stand-in server, delivered one at a time.
 */
package de.exitgames.neutron.client;

import java.util.Vector;

public final class a {
    static final Vector queue = new Vector();

    /** Delivers the oldest queued callback, if there is one. */
    public static synchronized void a() {
        if (queue.isEmpty()) {
            return;
        }
        Runnable callback = (Runnable) queue.elementAt(0);
        queue.removeElementAt(0);
        callback.run();
    }
}
