// Stand-in for the scripting API: posted when a menu action is processed.
package net.unethicalite.api.events;

import lombok.Value;
import net.runelite.api.MenuAction;

@Value
public class MenuActionProcessed {
    MenuAction opcode;
    String option;
    int identifier, param0, param1;
}
