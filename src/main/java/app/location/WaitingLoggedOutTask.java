package app.location;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.awt.Canvas;
import java.time.Instant;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.GameThread;
import net.unethicalite.api.input.Keyboard;
import net.unethicalite.api.input.Mouse;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(name = "Waiting logged out", priority = Integer.MAX_VALUE, blocking = true, register = true)
public class WaitingLoggedOutTask extends Task
{

    private static final Logger logger = LoggerFactory.getLogger(WaitingLoggedOutTask.class);
    private final SquireFarmer farmer;
    private final TaskContext farmerContext;
    private final SquireFarmerConfig config;
    private final Client client;
    private Instant timestamp;
    private String username;
    private String password;
    private Thread loginRetryThread;

    @Inject
    public WaitingLoggedOutTask(SquireFarmer farmer, TaskContext farmerContext, SquireFarmerConfig config, Client client)
    {
        this.farmer = farmer;
        this.farmerContext = farmerContext;
        this.config = config;
        this.client = client;
    }

    @Override
    public boolean run()
    {

        if (!config.log()) return false;

        if (farmer.getNextTask() == null && client.getGameState() == GameState.LOGIN_SCREEN)
        {
            client.setUsername(username);
            client.setPassword(password);
        } else if (farmer.hasPendingTask() && client.getGameState() == GameState.LOGIN_SCREEN)
        {

            if (hasDisplayName())
            {
                Canvas canvas = Static.getClient().getCanvas();
                int width = canvas.getWidth() / 2;
                int height = canvas.getHeight() / 2;
                Mouse.click(width, height, false);
                GameThread.invoke(() -> client.setGameState(GameState.LOGGING_IN.getState()));
            } else
            {
                // login to the game
                client.setUsername(username);
                client.setPassword(password);
                client.setLoginIndex(2);
                Keyboard.sendEnter();
                Keyboard.sendEnter();
            }

        } else
        {
            username = client.getUsername();
            password = client.getPassword();
            if (farmer.getNextTask() == null)
            {
                // log out of the game, and logins back in
                Game.logout();
                startLoginRetryThread();
            } else
            {
                return false;
            }

        }

        return true;
    }

    public void tryLogin()
    {
        if (!farmer.hasPendingTask() && client.getGameState() == GameState.LOGIN_SCREEN)
        {
            client.setUsername(username);
            client.setPassword(password);
            return;
        } else if (farmer.hasPendingTask() && client.getGameState() == GameState.LOGIN_SCREEN)
        {

            if (hasDisplayName())
            {
                var canvas = Static.getClient().getCanvas();
                int width = canvas.getWidth() / 2;
                int height = canvas.getHeight() / 2;
                Mouse.click(width, height, false);
                GameThread.invoke(() -> client.setGameState(GameState.LOGGING_IN.getState()));
            } else
            {
                // login to the game
                client.setUsername(username);
                client.setPassword(password);
                client.setLoginIndex(2);
                Keyboard.sendEnter();
                Keyboard.sendEnter();
            }
        }

    }

    private static boolean hasDisplayName()
    {
        return Static.getClient().getJagexDisplayName() != null && !Static.getClient().getJagexDisplayName().isEmpty();
    }

    private void startLoginRetryThread()
    {
        if (loginRetryThread != null && loginRetryThread.isAlive())
        {
            return;
        }
        loginRetryThread = new Thread(() -> {
            do
            {
                try
                {
                    Thread.sleep(2000); // sleep for 2 seconds
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                tryLogin();
            } while (Game.isOnLoginScreen());
        });
        loginRetryThread.start();
    }
}
