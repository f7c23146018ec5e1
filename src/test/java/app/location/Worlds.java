package app.location;

import example.FarmerExample;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;

// Builds a stand-in world and joins the plug-in to it the way the example host does.
final class Worlds {
    static final WorldPoint ARDOUGNE = new WorldPoint(2670, 3374, 0);
    static final WorldPoint CATHERBY = new WorldPoint(2813, 3463, 0);
    static final WorldPoint NOWHERE = new WorldPoint(3200, 3200, 0);

    private Worlds() {
    }

    static FarmerExample host(WorldPoint playerAt) {
        Client client = new Client();
        Player player = new Player();
        player.setName("Farmer");
        player.setWorldLocation(playerAt);
        client.setLocalPlayer(player);
        Destinations.setTarget(null);
        return new FarmerExample(client);
    }

    static Item item(int id, String name, int quantity) {
        return new Item(id, name, quantity, quantity > 1);
    }

    // Makes the region's profile enabled, with its bin set and the herb seed named, at the keys LocationProfile reads,
    // and switches the herb run on through another region's switch (the two share one key).
    static void herbRun(ConfigManager config, Region region, HerbType herb) {
        String key = region.name().toLowerCase();
        config.setConfiguration(null, key + "null", true);
        config.setConfiguration(null, key, herb);
        config.setConfiguration(null, region == Region.WEISS ? "falador" : "weiss", true);
    }
}
