/*
 * Tests the farming plug-in by driving it through the example host on a small client world. Each
 * test places the player, sets the four birdhouse varps and starts the plug-in. It then advances
 * game ticks or posts events and checks the chosen next task, the state in the injected
 * TaskContext, or the values saved to config. Ticks only reach the tasks after start has
 * registered the plug-in on the event bus, so each test calls host before anything else.
 */
package gg.normetro.farmer;

import static org.junit.jupiter.api.Assertions.*;

import app.location.BirdhouseState;
import app.location.Crop;
import app.location.HerbType;
import app.location.PatchOverlay;
import app.location.PatchType;
import app.location.TaskContext;
import example.FarmerExample;
import gg.normetro.farmer.overlay.StateOverlayPanel;
import java.time.Instant;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.events.RuneScapeProfileChanged;
import org.junit.jupiter.api.Test;

class SquireFarmerTest {
    private static final WorldPoint ARDOUGNE = new WorldPoint(2670, 3374, 0);
    private static final WorldPoint MEADOW = new WorldPoint(3677, 3881, 0);
    private static final WorldPoint NOWHERE = new WorldPoint(3200, 3200, 0);

    /**
     * Varps 1626 through 1629 all get the same value, so the four birdhouse spaces read alike.
     * Start runs here, so every test begins with tasks created and a GameStateChanged already
     * posted for the client's default LOGGED_IN state.
     */
    private static FarmerExample host(WorldPoint at, int birdhouseVarp) {
        Client client = new Client();
        Player player = new Player();
        player.setWorldLocation(at);
        client.setLocalPlayer(player);
        for (int varp = 1626; varp <= 1629; varp++) {
            client.setVarp(varp, birdhouseVarp);
        }
        FarmerExample host = new FarmerExample(client);
        host.start();
        return host;
    }

    /**
     * Each call asks the host's injector again. A test sees the tasks' recorded state only if
     * TaskContext is bound as one shared instance.
     */
    private static TaskContext context(FarmerExample host) {
        return host.injector.getInstance(TaskContext.class);
    }

    // Start adds the two overlays and creates the 28 tasks; stop removes the overlays.
    @Test
    void startAndStop() {
        FarmerExample host = host(ARDOUGNE, 0);
        assertEquals(List.of(PatchOverlay.class, StateOverlayPanel.class),
                host.overlayManager.getOverlays().stream().map(Object::getClass).toList());
        // Distinct classes are counted, so two instances of one task class would still count as
        // one toward the 28.
        assertEquals(28, host.plugin.getTasks().stream().map(Object::getClass).distinct().count());
        host.plugin.stop();
        assertTrue(host.overlayManager.getOverlays().isEmpty());
    }

    // Next-task choice: the birdhouse run while enabled with a target; ready once the built spaces are tracked.
    @Test
    void birdhouseRunChosen() {
        FarmerExample host = host(MEADOW, 1);
        // The task is already chosen before any tick, but it is not pending until the tracking
        // ticks below have run.
        assertEquals(PatchType.BIRDHOUSE, host.plugin.getNextTask());
        assertFalse(host.plugin.hasPendingTask());
        // Two ticks are needed: patchStatesRecorded shows that readiness is not set on the first
        // tick.
        host.tick(2);
        assertTrue(host.plugin.isTaskReady(PatchType.BIRDHOUSE));
        assertTrue(host.plugin.hasPendingTask());
        // No tick follows, so the switch must be read from config on each call rather than cached
        // at tick time.
        host.configManager.setConfiguration("squirefarmer", "birdhouses_enabled", false);
        assertFalse(host.plugin.hasPendingTask());
    }

    // Next-task choice: null with every birdhouse growing, outside farming regions and on the login screen.
    @Test
    void noTaskWithNothingToDo() {
        FarmerExample host = host(MEADOW, 2);
        host.tick(2);
        // The player moves only after two ticks in the meadow, so the birdhouse state has been
        // tracked before leaving.
        host.client.getLocalPlayer().setWorldLocation(NOWHERE);
        host.tick(2);
        assertNull(host.plugin.getNextTask());
        assertFalse(host.plugin.hasPendingTask());
        // This overload takes the enum and, unlike the int one, adds nothing to the client's
        // action log.
        host.client.setGameState(GameState.LOGIN_SCREEN);
        host.tick(1);
        assertNull(host.plugin.getNextTask());
        assertFalse(host.plugin.hasPendingTask());
    }

    // Tick tracking: birdhouse varps saved to the RS profile as "<varp>:<epoch seconds>".
    @Test
    void birdhouseVarpsSaved() {
        // The clock is read before the host is built, so the saved second must fall between this
        // and the read after ticking.
        long before = Instant.now().getEpochSecond();
        FarmerExample host = host(MEADOW, 2);
        host.tick(2);
        String[] saved = host.configManager.getRSProfileConfiguration(null, "birdhouse.1627").split(":");
        // The first field is the varp value as set in host, here 2; split on ":" gives exactly two
        // parts for "2:<seconds>".
        assertEquals("2", saved[0]);
        long at = Long.parseLong(saved[1]);
        // Both bounds are inclusive because host creation and the ticks can all happen within the
        // same second.
        assertTrue(at >= before && at <= Instant.now().getEpochSecond());
    }

    // Tick tracking: patch states are recorded on the second tick in a farming region (Ardougne's herb in the run).
    @Test
    void patchStatesRecorded() {
        FarmerExample host = host(ARDOUGNE, 0);
        // The keys are the lower-case region name with null as the group: the suffixed key is the
        // enable switch, the plain key names the herb.
        host.configManager.setConfiguration(null, "ardougnenull", true);
        host.configManager.setConfiguration(null, "ardougne", HerbType.GUAM);
        // Varbit 4774 gets the value the herb patch tracking reads for the expected COMPLETED
        // status.
        host.client.setVarbit(4774, 8);
        host.tick(1);
        // One tick in the region is not enough; the state only appears on the second.
        assertFalse(context(host).isReady());
        host.tick(1);
        assertTrue(context(host).isReady());
        assertEquals(BirdhouseState.COMPLETED, context(host).getStatus(Crop.HERB));
    }

    // Tick tracking: nothing recorded behind the message of the day, nor on the tick after it.
    @Test
    void skippedBehindMessageOfTheDay() {
        FarmerExample host = host(ARDOUGNE, 0);
        host.tick(1);
        // The widget is keyed by the packed id, the same key that client.getWidget(WidgetInfo)
        // looks up.
        Widget motd = new Widget(WidgetInfo.LOGIN_CLICK_TO_PLAY_SCREEN_MESSAGE_OF_THE_DAY.getPackedId());
        host.client.setWidget(WidgetInfo.LOGIN_CLICK_TO_PLAY_SCREEN_MESSAGE_OF_THE_DAY, motd);
        // Two ticks pass with the message shown, which would be enough to record without it.
        host.tick(2);
        assertFalse(context(host).isReady());
        motd.setHidden(true);
        // The first tick after hiding is still skipped; only the next one records.
        host.tick(1);
        assertFalse(context(host).isReady());
        host.tick(1);
        assertTrue(context(host).isReady());
    }

    // Tick tracking: nothing recorded on the tick after a modal (mode != 1) closed.
    @Test
    void skippedAfterModalClose() {
        FarmerExample host = host(ARDOUGNE, 0);
        host.tick(1);
        // The second argument is the modal mode; 0 is a mode other than 1, so the next tick is
        // skipped.
        host.eventBus.post(new WidgetClosed(0, 0, false));
        host.tick(1);
        assertFalse(context(host).isReady());
        host.tick(1);
        assertTrue(context(host).isReady());
        // After reset, a single tick following a mode-1 close already makes the context ready, so
        // that close causes no skipped tick.
        context(host).reset();
        host.eventBus.post(new WidgetClosed(0, 1, false));
        host.tick(1);
        assertTrue(context(host).isReady());
    }

    // Profile change resets the context.
    @Test
    void profileChangeResets() {
        FarmerExample host = host(ARDOUGNE, 0);
        host.tick(2);
        assertTrue(context(host).isReady());
        // No tick follows, so the reset happens while the event is handled.
        host.eventBus.post(new RuneScapeProfileChanged());
        assertFalse(context(host).isReady());
    }
}
