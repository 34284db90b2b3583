// Stand-in for the Egret native engine (outside code that can't be had here): the player
// interface, holding only the callback type the launcher registers with the engine.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
