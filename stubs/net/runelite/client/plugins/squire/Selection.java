// Stand-in for bank loadouts: the loadout chosen in a config (stored as its name).
package net.runelite.client.plugins.squire;

import lombok.Getter;

public class Selection {
    @Getter
    private final String selected;

    public Selection(String selected) {
        this.selected = selected;
    }

    public <T> T selected(Class<T> type) {
        return type.cast(BankLoadouts.get(selected));
    }

    @Override
    public String toString() {
        return selected;
    }
}
