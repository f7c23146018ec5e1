// Stand-in for the game client's API: the client's game states and their codes.
package net.runelite.api;

import java.util.Arrays;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum GameState {
    UNKNOWN(-1), STARTING(0), LOGIN_SCREEN(10), LOGIN_SCREEN_AUTHENTICATOR(11), LOGGING_IN(20),
    LOADING(25), LOGGED_IN(30), CONNECTION_LOST(40), HOPPING(45);

    private final int state;

    public static GameState of(int state) {
        return Arrays.stream(values()).filter(s -> s.state == state).findFirst().orElse(UNKNOWN);
    }
}
