/*
 * Stand-in for the Neutron client library (not to be had here): holds the text
 * of the last network loss; the stand-in server, in this JVM, never loses it.
 */
package de.exitgames.neutron.client;

public final class b {
    public static String g = "";
}
