// Stand-in for the scripting API: interface components.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class Widgets {
    public static Widget get(int group, int child) {
        return Static.getClient().getWidget(group, child);
    }

    public static boolean isVisible(Widget widget) {
        return widget != null && !widget.isHidden();
    }
}
