package app.location;

import static org.junit.jupiter.api.Assertions.*;

import example.FarmerExample;
import gg.normetro.client.plugins.fw.Task;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class BinTasksTest {
    private FarmerExample host;
    private int npcLooks;

    private void ardougne(int bin, Item... inventory) {
        host = Worlds.host(Worlds.ARDOUGNE);
        host.configManager.setConfiguration(null, "ardougnenull", true);
        host.client.addObject(new GameObject(7837, "Compost bin", new WorldPoint(2671, 3375, 0), 4775, "Open", "Take"));
        host.client.getNpcs().add(new NPC(0, "Tool Leprechaun", Worlds.ARDOUGNE) {
            @Override
            public String getName() {
                npcLooks++;
                return super.getName();
            }
        });
        host.client.setVarbit(4775, bin);
        host.client.getInventory().getList().addAll(List.of(inventory));
        host.start();
        npcLooks = 0;
    }

    private boolean run(Class<? extends Task> type) {
        return host.injector.getInstance(type).run();
    }

    private List<String> log() {
        return host.client.getActionLog();
    }

    private static void assertHiddenNull(Executable call, Class<?> at) {
        StackTraceElement[] stack = assertThrows(NullPointerException.class, call).getStackTrace();
        assertEquals("java.lang.String", stack[0].getClassName());
        assertTrue(Arrays.stream(stack).filter(f -> !f.getClassName().equals("java.lang.String")).findFirst()
                .orElseThrow().getClassName().startsWith(at.getName()));
    }

    // FillCompostBinTask puts compost in a bin that is not rotting, with a full inventory, when the bin is set.
    @Test
    void fillCompostBinUsesCompostOnTheBin() {
        Item[] full = new Item[28];
        Arrays.fill(full, new Item(21483, "Ultracompost", 1, false));
        ardougne(5, full);
        host.configManager.setConfiguration(null, "ardougnenull", false);
        assertFalse(run(FillCompostBinTask.class));
        host.configManager.setConfiguration(null, "ardougnenull", true);
        assertTrue(run(FillCompostBinTask.class));
        host.client.setVarbit(4775, 16);
        assertFalse(run(FillCompostBinTask.class));
        assertEquals(List.of("use Ultracompost on Compost bin"), log());
    }

    // CompostBinTask: on a ready compost bin, with potions on, its hidden item name stops it (contains(null)).
    @Test
    void compostBinTaskStopsAtTheHiddenPotionName() {
        ardougne(20, new Item(6470, "Compost potion(4)", 1, false));
        assertFalse(run(CompostBinTask.class));
        host.configManager.setConfiguration("squirefarmer", "applyCompostPotion", true);
        assertHiddenNull(() -> run(CompostBinTask.class), CompostBinTask.class);
    }

    // VolcanicAshTask: on a ready supercompost bin, with ash on and held, the hidden bin name stops it.
    @Test
    void volcanicAshStopsAtTheHiddenBinName() {
        ardougne(55);
        host.configManager.setConfiguration("squirefarmer", "applyVolcanicAsh", true);
        assertFalse(run(VolcanicAshTask.class));
        host.client.getInventory().getList().add(new Item(21622, "Volcanic ash", 50, true));
        assertHiddenNull(() -> run(VolcanicAshTask.class), VolcanicAshTask.class);
        host.client.setVarbit(4775, 20);
        assertFalse(run(VolcanicAshTask.class));
    }

    // GetBucketsTask: a ready bin and no bucket, so it looks for the leprechaun (hidden name: none found).
    @Test
    void getBucketsLooksForTheLeprechaun() {
        ardougne(20, new Item(1925, "Bucket", 1, false));
        assertFalse(run(GetBucketsTask.class));
        assertEquals(0, npcLooks);
        host.client.getInventory().getList().clear();
        assertFalse(run(GetBucketsTask.class));
        assertTrue(npcLooks > 0);
        assertEquals(List.of(), log());
    }

    // HarvestCompostBinTask uses a bucket on a ready bin of the configured type.
    @Test
    void harvestCompostBinUsesABucket() {
        ardougne(20, new Item(1925, "Bucket", 1, false));
        host.configManager.setConfiguration("squirefarmer", "compostType", BucketType.SUPERCOMPOST);
        assertFalse(run(HarvestCompostBinTask.class));
        host.configManager.setConfiguration("squirefarmer", "compostType", BucketType.COMPOST);
        assertTrue(run(HarvestCompostBinTask.class));
        assertEquals(List.of("use Bucket on Compost bin"), log());
    }

    // OpenCompostBinTask opens a bin in its last rotting stage; the hidden action matches no bin action.
    @Test
    void openCompostBinOnlyInTheLastStage() {
        ardougne(16);
        assertFalse(run(OpenCompostBinTask.class));
        host.client.setVarbit(4775, 17);
        assertTrue(run(OpenCompostBinTask.class));
        assertEquals(List.of(), log());
    }

    // WithdrawLeprechaunTask first looks for the leprechaun, which the hidden name never finds.
    @Test
    void withdrawLeprechaunFindsNoLeprechaun() {
        ardougne(0);
        assertFalse(run(WithdrawLeprechaunTask.class));
        assertTrue(npcLooks > 0);
        assertEquals(List.of(), log());
    }

    // BucketFiller: amounts 1 and 5 typed on the type's widget, the open prompt, produce use stopped by the hidden NPC name.
    @Test
    void bucketFillerAmountsAndLeprechaunUse() {
        ardougne(0, new Item(199, "Grimy guam leaf", 1, false), new Item(1755, "Chisel", 1, false));
        BucketFiller filler = host.injector.getInstance(BucketFiller.class);
        host.client.setWidget(126, CompostType.COMPOST.getWidgetChildId(), new Widget(1));
        host.client.setWidget(125, CompostType.EMPTY_BUCKET.getPromptChildId(), new Widget(2));
        filler.fillWithAmount(CompostType.COMPOST, 5);
        host.client.getInventory().getList().add(new Item(6032, "Compost", 1, false));
        filler.fillWithAmount(CompostType.COMPOST, 1);
        filler.fillWithAmount(CompostType.COMPOST, 5);
        filler.fillWithAmountAlt(CompostType.EMPTY_BUCKET, 5);
        host.client.setEnterInputOpen(true);
        filler.fillWithAmountAlt(CompostType.EMPTY_BUCKET, 7);
        assertTrue(filler.useMatchingItems());
        assertEquals(1, npcLooks);
        assertEquals(List.of("interact 1 on widget 1", "interact 5 on widget 1", "interact 5 on widget 2", "enter amount 7"), log());
    }
}
