/*
 * Checks the farming rules that need no host: varbit decoding in Crop.getState, Seed.fromVarp,
 * time-left arithmetic and BucketType.fromKind. It then checks three classes that read host state:
 * FarmTargetSelector, NpcDialogWatcher and LocationProfile. The state helper compares a whole
 * FarmState (kind, status, stage), so a wrong field fails with the crop and varbit value in the
 * message.
 */
package app.location;

import static app.location.BirdhouseKind.*;
import static app.location.PatchStatus.*;
import static org.junit.jupiter.api.Assertions.*;

import example.FarmerExample;
import java.time.Duration;
import java.util.List;
import java.util.stream.IntStream;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import org.junit.jupiter.api.Test;

class RulesTest {
    private static void state(Crop crop, int value, BirdhouseKind kind, PatchStatus status, int stage) {
        assertEquals(new FarmState(kind, status, stage), crop.getState(value), crop + " " + value);
    }

    // Crop.getState over the varbit ranges of patches and bins.
    @Test
    void cropStates() {
        // Herb 0 is weeds at stage 3 and 3 is an empty patch; 4 to 7 are guam growing at stages 0
        // to 3, 8 is harvestable, and 11 starts marrentill at stage 0.
        state(Crop.HERB, 0, WEEDS, PatchStatus.EMPTY, 3);
        state(Crop.HERB, 3, BirdhouseKind.EMPTY, PatchStatus.EMPTY, 0);
        state(Crop.HERB, 4, GUAM, GROWING, 0);
        state(Crop.HERB, 7, GUAM, GROWING, 3);
        state(Crop.HERB, 8, GUAM, HARVESTABLE, 2);
        state(Crop.HERB, 11, MARRENTILL, GROWING, 0);
        state(Crop.HERB, 101, TORSTOL, HARVESTABLE, 0);
        // The diseased range runs from 128 (guam) to 169 (torstol, stage 2); 170 is dead with no
        // kind.
        state(Crop.HERB, 128, GUAM, DISEASED, 0);
        state(Crop.HERB, 169, TORSTOL, DISEASED, 2);
        state(Crop.HERB, 170, null, DEAD, 0);
        state(Crop.SEAWEED, 7, GIANT_SEAWEED, GROWING, 3);
        state(Crop.SEAWEED, 8, GIANT_SEAWEED, HARVESTABLE, 2);
        state(Crop.SEAWEED, 11, GIANT_SEAWEED, DISEASED, 0);
        state(Crop.SEAWEED, 14, null, DEAD, 0);
        // For the compost bin, 15 is an unrotted compost bin at stage 15, 16 is rotting, 18 is
        // ready at stage 1, and 33 is supercompost at stage 1.
        state(Crop.COMPOST, 0, BirdhouseKind.EMPTY, PatchStatus.EMPTY, 0);
        state(Crop.COMPOST, 15, BirdhouseKind.COMPOST, PatchStatus.EMPTY, 15);
        state(Crop.COMPOST, 16, BirdhouseKind.COMPOST, GROWING, 0);
        state(Crop.COMPOST, 18, BirdhouseKind.COMPOST, HARVESTABLE, 1);
        state(Crop.COMPOST, 33, SUPERCOMPOST, PatchStatus.EMPTY, 1);
        state(Crop.GIANT_COMPOST, 31, BirdhouseKind.GIANT_COMPOST, GROWING, 0);
        // Values outside the decoded ranges, and any allotment value, give UNKNOWN with no kind.
        state(Crop.HERB, 102, null, UNKNOWN, 0);
        state(Crop.COMPOST, 97, null, UNKNOWN, 0);
        state(Crop.ALLOTMENT, 4, null, UNKNOWN, 0);
    }

    // Seed.fromVarp, FarmState.getTimeLeft and BucketType.fromKind.
    @Test
    void smallRules() {
        // Varp 4 decodes as BUILT, the same as 1.
        assertEquals(List.of(Seed.EMPTY, Seed.BUILT, Seed.SEEDED, Seed.BUILT),
                IntStream.of(0, 1, 2, 4).mapToObj(Seed::fromVarp).toList());
        // One herb growth step (varbit 4 to 5) cuts 20 minutes from the time left; a harvestable
        // herb has zero left.
        assertEquals(Duration.ofMinutes(20), Crop.HERB.getState(4).getTimeLeft().minus(Crop.HERB.getState(5).getTimeLeft()));
        assertEquals(Duration.ZERO, Crop.HERB.getState(8).getTimeLeft());
        assertEquals(BucketType.SUPERCOMPOST, BucketType.fromKind(GIANT_SUPERCOMPOST));
        assertEquals(BucketType.COMPOST, BucketType.fromKind(BirdhouseKind.COMPOST));
        // A kind that fills no bucket, such as weeds, maps to null.
        assertNull(BucketType.fromKind(WEEDS));
    }

    // FarmTargetSelector.findTarget: the area's patch of the current patch's crop; null with nothing recorded.
    @Test
    void findTarget() {
        FarmerExample host = Worlds.host(Worlds.ARDOUGNE);
        Worlds.herbRun(host.configManager, Region.ARDOUGNE, HerbType.GUAM);
        host.client.setVarbit(4774, 8);
        host.start();
        FarmTargetSelector selector = host.injector.getInstance(FarmTargetSelector.class);
        // Before any tick nothing is recorded, so there is no target; after two ticks the
        // harvestable patch is index 3 of the Ardougne area.
        assertNull(selector.findTarget());
        host.tick(2);
        assertSame(Region.ARDOUGNE.getArea().getPatches()[3], selector.findTarget());
    }

    // NpcDialogWatcher: a flag reads back; with the dialog widgets shown the watch stops at its hidden dialog text.
    @Test
    void npcDialogWatcher() {
        FarmerExample host = Worlds.host(Worlds.ARDOUGNE);
        NpcDialogWatcher watcher = host.injector.getInstance(NpcDialogWatcher.class);
        FarmingPatch[] patches = Region.ARDOUGNE.getArea().getPatches();
        watcher.setNpcFlag(patches[3], true);
        assertTrue(watcher.isNpcFlagged(patches[3]));
        // Flags are per patch: setting patch 3 leaves patch 2 unflagged.
        assertFalse(watcher.isNpcFlagged(patches[2]));
        // With no dialog widgets shown the tick returns normally.
        watcher.onGameTick(new GameTick());
        for (WidgetInfo info : List.of(WidgetInfo.DIALOG_NPC_TEXT, WidgetInfo.DIALOG_NPC_NAME, WidgetInfo.DIALOG_NPC_HEAD_MODEL)) {
            Widget widget = new Widget(info.getPackedId());
            widget.setText("Leprechaun");
            host.client.setWidget(info, widget);
        }
        NullPointerException e = assertThrows(NullPointerException.class, () -> watcher.onGameTick(new GameTick()));
        assertEquals("onGameTick", e.getStackTrace()[0].getMethodName());
        // The exception is thrown in onGameTick itself, and its message names the String.equals
        // call.
        assertTrue(e.getMessage().contains("String.equals"));
    }

    // LocationProfile: loaded from the keys it reads, a region never stored as disabled; herb and seaweed location and
    // block; an allotment without a name is not blocked; the allotment's contains(null).
    @Test
    void locationProfile() {
        ConfigManager config = Worlds.host(Worlds.ARDOUGNE).configManager;
        Worlds.herbRun(config, Region.ARDOUGNE, HerbType.GUAM);
        config.setConfiguration(null, "fossil_island_underwaternull", true);
        config.setConfiguration(null, "fossil_island_underwater", SeaweedSpot.GIANT_SEAWEED);
        FarmingPatch[] patches = Region.ARDOUGNE.getArea().getPatches();
        LocationProfile ardougne = LocationProfile.load(config, Region.ARDOUGNE);
        // Ardougne's herb patch has a location, is blocked, and the bin is set.
        assertTrue(ardougne.hasLocation(patches[3]) && ardougne.isBlocked(patches[3]) && ardougne.isBinSet());
        assertEquals(Location.GUAM_SEED, ardougne.getLocation(patches[3]));
        assertFalse(ardougne.hasLocation(patches[2]) || ardougne.isBlocked(patches[2]));
        FarmingPatch seaweed = Region.FOSSIL_ISLAND_UNDERWATER.getArea().getPatches()[1];
        LocationProfile fossil = LocationProfile.load(config, Region.FOSSIL_ISLAND_UNDERWATER);
        assertTrue(fossil.hasLocation(seaweed) && fossil.isBlocked(seaweed));
        assertEquals(Location.SEAWEED_SPORE, fossil.getLocation(seaweed));
        LocationProfile catherby = LocationProfile.load(config, Region.CATHERBY);
        assertFalse(catherby.hasLocation(patches[3]) || catherby.isBlocked(patches[3]));
        // Catherby has no run stored, so it is not enabled; an allotment patch with a null name is
        // not blocked.
        assertFalse(catherby.isEnabled() || ardougne.isBlocked(new FarmingPatch(null, 4771, Crop.ALLOTMENT)));
        config.setConfiguration(null, "catherby", HerbType.NOTHING);
        // Storing HerbType.NOTHING for Catherby is enough to block its herb patch.
        assertTrue(LocationProfile.load(config, Region.CATHERBY).isBlocked(patches[3]));
        NullPointerException e = assertThrows(NullPointerException.class, () -> ardougne.hasLocation(patches[0]));
        // Patch 0 makes hasLocation throw from contains called directly by LocationProfile.
        assertEquals("contains", e.getStackTrace()[0].getMethodName());
        assertEquals(LocationProfile.class.getName(), e.getStackTrace()[1].getClassName());
    }
}
