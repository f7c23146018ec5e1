// Stand-in for the host program: builds the injector as the client would, starts the plug-in, ticks the game,
// draws the overlays and prints the action log. Tests drive the same joining with a world of their own.
package example;

import app.location.Crop;
import app.location.TaskContext;
import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.farmer.SquireFarmer;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

@Slf4j
public class FarmerExample {
    public final Client client;
    public final ConfigManager configManager = new ConfigManager();
    public final EventBus eventBus = new EventBus();
    public final OverlayManager overlayManager = new OverlayManager();
    public final SquireFarmer plugin = new SquireFarmer();
    public final Injector injector;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    public FarmerExample(Client client) {
        this.client = client;
        Static.setClient(client);
        injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(ExecutorService.class).toInstance(executor);
            binder.bind(SquireFarmer.class).toInstance(plugin);
        }, plugin);
    }

    public void start() {
        plugin.start();
        GameStateChanged changed = new GameStateChanged();
        changed.setGameState(client.getGameState());
        eventBus.post(changed);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.setTickCount(client.getTickCount() + 1);
            eventBus.post(new GameTick());
        }
    }

    /**
     * Every overlay is drawn once onto one blank 765x503 image at its origin, whatever its layer
     * or position; RuneLite's overlay renderer instead draws each layer at its own stage and
     * places overlays by their position.
     */
    public BufferedImage drawOverlays() {
        BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        for (Overlay overlay : overlayManager.getOverlays()) {
            try {
                overlay.render(graphics);
            } catch (RuntimeException e) {
                log.warn("Error during overlay rendering", e);
            }
        }
        graphics.dispose();
        return image;
    }

    // A player at Fossil Island's seeded birdhouses, with a bird nest on the ground there; later off to the Ardougne
    // farming patches, where a herb grows.
    static Client world() {
        Client client = new Client();
        client.setGameState(GameState.LOGGED_IN);
        client.setRunEnergy(80);
        Player player = new Player();
        player.setName("Farmer");
        player.setWorldLocation(new WorldPoint(3677, 3881, 0));
        client.setLocalPlayer(player);
        client.setVarbit(4774, 5);
        for (int varp = 1626; varp <= 1629; varp++) {
            client.setVarp(varp, 2);
        }
        client.addObject(new GameObject(30568, "Birdhouse", new WorldPoint(3677, 3882, 0), 0, "Interact", "Empty"));
        client.getGroundItems().add(new TileItem(5070, 1, new WorldPoint(3677, 3881, 0)));
        client.getInventory().getList().add(new Item(1755, "Chisel", 1, false));
        client.getInventory().getList().add(new Item(2347, "Hammer", 1, false));
        client.getInventory().getList().add(new Item(5305, "Barley seed", 40, true));
        return client;
    }

    public static void main(String[] args) {
        FarmerExample host = new FarmerExample(world());
        host.configManager.setConfiguration("squirefarmer", "birdhouses_ignoreTimers", true);
        host.start();
        host.tick(5);
        host.client.getLocalPlayer().setWorldLocation(new WorldPoint(2670, 3374, 0));
        host.tick(3);
        System.out.println("Herb patches: " + host.injector.getInstance(TaskContext.class).getStatus(Crop.HERB));
        host.drawOverlays();
        System.out.println("Next task: " + host.plugin.getNextTask());
        host.client.getActionLog().forEach(action -> System.out.println("action: " + action));
        host.plugin.stop();
    }
}
