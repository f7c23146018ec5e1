// Stand-in for the scripting API: runs code on the client thread (here: at once).
package net.unethicalite.api.game;

public class GameThread {
    public static void invoke(Runnable runnable) {
        runnable.run();
    }
}
