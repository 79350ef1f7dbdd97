/*
 * Stand-in for the Neutron client library (not to be had here): the listener
 * of the callbacks that the stand-in client makes.
 */
package de.exitgames.neutron.client;

import java.util.Hashtable;

public interface d {
    void handleEvent(int evCode, Hashtable evContent);

    void onLoginError(int errorCode);

    void onRegisterResult(int errorCode);

    void onJoin(int errorCode, byte type);

    void onDataSent(int errorCode);

    void onGameOver();
}
