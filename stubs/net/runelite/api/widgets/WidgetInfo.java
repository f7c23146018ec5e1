// Stand-in for the game client's API: named interface components (group, child).
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum WidgetInfo {
    LOGIN_CLICK_TO_PLAY_SCREEN_MESSAGE_OF_THE_DAY(900, 0),
    DIALOG_NPC_TEXT(901, 0),
    DIALOG_NPC_NAME(901, 1),
    DIALOG_NPC_HEAD_MODEL(901, 2),
    SPELL_LUNAR_FERTILE_SOIL(902, 0);

    private final int groupId, childId;

    public int getPackedId() {
        return groupId << 16 | childId;
    }
}
