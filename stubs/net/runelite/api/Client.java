// Stand-in for the game client's API: the client, holding the whole small world model.
package net.runelite.api;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

@Getter
@Setter
public class Client {
    private GameState gameState = GameState.LOGGED_IN;
    private int tickCount, plane, loginIndex, runEnergy;
    private Player localPlayer;
    private String username, password, jagexDisplayName;
    private boolean bankOpen, bankNearby, runEnabled, enterInputOpen;
    private Widget selectedWidget;
    private final Canvas canvas = new Canvas();
    private final List<GameObject> objects = new ArrayList<>();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileItem> groundItems = new ArrayList<>();
    private final List<String> dialogOptions = new ArrayList<>();
    private final List<String> actionLog = new ArrayList<>();
    private final ItemContainer inventory = new ItemContainer(InventoryID.INVENTORY);
    private final ItemContainer equipment = new ItemContainer(InventoryID.EQUIPMENT);
    private final ItemContainer bank = new ItemContainer(InventoryID.BANK);
    @Getter(AccessLevel.NONE)
    private final Map<Integer, Integer> varbits = new HashMap<>(), varps = new HashMap<>();
    @Getter(AccessLevel.NONE)
    private final Map<Integer, Widget> widgets = new HashMap<>();

    {
        canvas.setSize(765, 503);
    }

    public void log(String action) {
        actionLog.add(action);
    }

    public void setGameState(GameState state) {
        gameState = state;
    }

    public void setGameState(int code) {
        log("set game state " + code);
        gameState = GameState.of(code);
    }

    public void setUsername(String name) {
        log("set username " + name);
        username = name;
    }

    public void setPassword(String secret) {
        log("set password");
        password = secret;
    }

    public void setLoginIndex(int index) {
        log("set login index " + index);
        loginIndex = index;
    }

    public int getVarbitValue(int id) {
        return varbits.getOrDefault(id, 0);
    }

    public void setVarbit(int id, int value) {
        varbits.put(id, value);
    }

    public int getVarpValue(int id) {
        return varps.getOrDefault(id, 0);
    }

    public void setVarp(int id, int value) {
        varps.put(id, value);
    }

    public void addObject(GameObject object) {
        objects.add(object);
    }

    /**
     * Returns null for an id with no matching object in the list, where the real client loads any
     * definition from game data.
     */
    public ObjectComposition getObjectDefinition(int id) {
        return objects.stream().filter(o -> o.getId() == id).findFirst()
                .map(o -> new ObjectComposition(id, o.getName(), o.getVarbitId(), o.getActions())).orElse(null);
    }

    // The scene is the 104x104 tiles around the player: base = player's tile minus 52.
    public int getBaseX() {
        // Recomputed from the player on each call; the real client's base moves only when a new
        // scene region loads.
        return localPlayer == null ? 0 : localPlayer.getWorldLocation().getX() - 52;
    }

    public int getBaseY() {
        return localPlayer == null ? 0 : localPlayer.getWorldLocation().getY() - 52;
    }

    /**
     * Builds a new scene from the object list on every call, where the real client keeps the one
     * loaded scene.
     */
    public Scene getScene() {
        Tile[][][] tiles = new Tile[4][104][104];
        for (Tile[][] plane : tiles) {
            for (Tile[] row : plane) {
                Arrays.setAll(row, i -> new Tile());
            }
        }
        for (GameObject o : objects) {
            LocalPoint lp = LocalPoint.fromWorld(this, o.getWorldLocation());
            if (lp != null) {
                tiles[o.getWorldLocation().getPlane()][lp.getSceneX()][lp.getSceneY()].getObjects().add(o);
            }
        }
        return new Scene(tiles);
    }

    /**
     * Never null here, and any other id gets the bank; the real client gives null for a container
     * that is not loaded.
     */
    public ItemContainer getItemContainer(InventoryID id) {
        return id == InventoryID.INVENTORY ? inventory : id == InventoryID.EQUIPMENT ? equipment : bank;
    }

    public Widget getWidget(WidgetInfo info) {
        return widgets.get(info.getPackedId());
    }

    public Widget getWidget(int group, int child) {
        return widgets.get(group << 16 | child);
    }

    public void setWidget(WidgetInfo info, Widget widget) {
        widgets.put(info.getPackedId(), widget);
    }

    public void setWidget(int group, int child, Widget widget) {
        widgets.put(group << 16 | child, widget);
    }
}
