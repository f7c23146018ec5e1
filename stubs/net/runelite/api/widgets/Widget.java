// Stand-in for the game client's API: an interface component.
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Widget {
    private final int id;
    private String text;
    private boolean hidden;
    private int modelType, modelId, itemId;

    public Widget(int id) {
        this.id = id;
    }

    public boolean isVisible() {
        return !hidden;
    }

    /**
     * Only logs here; the client performs the menu action.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + action + " on widget " + id);
    }
}
