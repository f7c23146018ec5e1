// Stand-in for the scripting API: game state and logging out.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public class Game {
    public static GameState getState() {
        return Static.getClient().getGameState();
    }

    public static void logout() {
        Static.getClient().log("logout");
        Static.getClient().setGameState(GameState.LOGIN_SCREEN);
    }

    public static boolean isOnLoginScreen() {
        return getState() == GameState.LOGIN_SCREEN;
    }
}
