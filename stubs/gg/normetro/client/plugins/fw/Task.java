// Stand-in for the plug-in framework: a task run on game ticks; it can sleep for some ticks.
package gg.normetro.client.plugins.fw;

import net.unethicalite.client.Static;

public abstract class Task {
    private int sleepUntil;

    public abstract boolean run();

    public boolean sleeping() {
        return Static.getClient().getTickCount() < sleepUntil;
    }

    public void sleep(int ticks) {
        sleepUntil = Static.getClient().getTickCount() + ticks;
    }

    public boolean isBusy() {
        return false;
    }
}
