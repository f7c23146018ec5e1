package app.location;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.GameState;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning on run", priority = 100)
public class TurnOnRunTask extends Task
{

    private int nextRunEnergyThreshold = 10;

    @Override
    public boolean run()
    {
        if (Game.getState() != GameState.LOGGED_IN)
            return false;

        if(!Movement.isRunEnabled() && Movement.getRunEnergy() > nextRunEnergyThreshold)
        {
            Movement.toggleRun();
            nextRunEnergyThreshold = Rand.nextInt(5,25);
        }

        return false;
    }
}
