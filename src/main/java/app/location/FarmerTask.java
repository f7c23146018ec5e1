/*
 * Base for farming tasks: it holds the injected client, task context and config, and keeps a task
 * asleep unless the context is ready and the base task's own sleep check says it is awake.
 */
package app.location;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;

public abstract class FarmerTask extends Task {
    protected final Client client;
    protected final TaskContext context;
    protected final SquireFarmerConfig config;
    private static int[] constants;

    private static void initConstants() {
        constants = new int[2];
        constants[0] = 1;
        constants[1] = 0;
    }

    // Awake only while the context is ready and the base task is not sleeping.
    @Override
    public boolean sleeping() {
        int state;
        if (isNonZero(context.isReady() ? 1 : 0) && !isNonZero(super.sleeping() ? 1 : 0)) {
            // constants[1] is 0, so the low bit is clear and sleeping() returns false.
            state = constants[1];
        } else {
            // constants[0] is 1, so sleeping() returns true.
            state = constants[0];
        }
        return (state & 1) != 0;
    }

    @Inject
    public FarmerTask(TaskContext context, SquireFarmerConfig config, Client client) {
        this.context = context;
        this.config = config;
        this.client = client;
    }

    static {
        // Runs once at class load, before sleeping() can read the table.
        initConstants();
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }
}
