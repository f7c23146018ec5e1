package gg.normetro.farmer;

import app.location.Crop;
import app.location.BirdhouseState;
import app.location.WaitingLoggedOutTask;
import app.location.TurnOnRunTask;
import app.location.BankBeforeRunTask;
import app.location.BankHerbSeeds;
import app.location.BankBirdhouses;
import app.location.DepositBirdhouseMaterials;
import app.location.EmptyBirdhouse;
import app.location.CollectBirdhouseTask;
import app.location.SeedBirdhouseTask;
import app.location.SetupBirdhouseTask;
import app.location.CompostBinTask;
import app.location.VolcanicAshTask;
import app.location.FillCompostBinTask;
import app.location.GetBucketsTask;
import app.location.HarvestCompostBinTask;
import app.location.OpenCompostBinTask;
import app.location.WithdrawLeprechaunTask;
import app.location.FarmPatchTask;
import app.location.DeadCropTask;
import app.location.InspectCropTask;
import app.location.HarvestCropTask;
import app.location.PatchOverlay;
import app.location.ClearPatchTask;
import app.location.RakePatchTask;
import app.location.MoveToNextRegion;
import app.location.CleanProduce;
import app.location.NoteProduce;
import app.location.PickUpProduce;
import app.location.PickUpSeaweedSpores;
import app.location.RunHandler;
import app.location.TaskContext;
import app.location.BirdhouseManager;
import app.location.PatchType;
import app.location.Region;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.farmer.overlay.StateOverlayPanel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.WidgetClosed;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.RuneScapeProfileChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Inventory;

@PluginDescriptor(
	name = "Squire Farmer",
	description = "Automatically does farm runs",
	enabledByDefault = false
)
@SquireUtil
public class SquireFarmer extends SquirePlugin {
    // Encoded string table, decoded once at class load.
    private static String[] strings;
    private boolean enabled = true;
    private boolean skipNextTick;
    private int lastModalClosedTick;
    private WorldPoint lastLocation;
    private PatchType cachedTask;
    @Inject
    private Client client;
    @Inject
    private OverlayManager overlayManager;
    @Inject
    private EventBus eventBus;
    @Inject
    private PatchOverlay overlay;
    @Inject
    private ConfigManager configManager;
    @Inject
    private RunHandler runHandler;
    @Inject
    private StateOverlayPanel stateOverlayPanel;
    @Inject
    private TaskContext context;
    @Inject
    private BirdhouseManager birdhouseManager;
    @Inject
    private SquireFarmerConfig config;

    static {
        strings = new String[4];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptDes("", "");
    }

    @Provides
    SquireFarmerConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireFarmerConfig.class);
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    protected void onStop() {
        this.eventBus.unregister(this.context);
        this.eventBus.unregister(this.overlay);
        this.eventBus.unregister(this.runHandler);
        this.eventBus.unregister(this.birdhouseManager);
        this.overlayManager.remove(this.stateOverlayPanel);
        this.overlayManager.remove(this.overlay);
        this.lastLocation = null;
        this.skipNextTick = false;
        this.context.unregister(this.eventBus);
    }
    
    @Override
    protected void onStart() {
        this.birdhouseManager.loadStates();
        this.eventBus.register(this.context);
        this.eventBus.register(this.overlay);
        this.eventBus.register(this.birdhouseManager);
        this.context.register(this.eventBus);
        this.overlayManager.add(this.overlay);
        this.overlayManager.add(this.stateOverlayPanel);
        this.context.reset();
        this.enabled = true;
    }
    
    public boolean getEnabled() {
        return this.enabled;
    }
    
    @Override
    protected Class<?>[] tasks() {
        return new Class<?>[] { RakePatchTask.class, NoteProduce.class, CleanProduce.class, ClearPatchTask.class, FarmPatchTask.class, HarvestCropTask.class, DeadCropTask.class, MoveToNextRegion.class, WithdrawLeprechaunTask.class, InspectCropTask.class, FillCompostBinTask.class, CompostBinTask.class, VolcanicAshTask.class, GetBucketsTask.class, HarvestCompostBinTask.class, OpenCompostBinTask.class, PickUpProduce.class, PickUpSeaweedSpores.class, BankHerbSeeds.class, BankBeforeRunTask.class, EmptyBirdhouse.class, SeedBirdhouseTask.class, SetupBirdhouseTask.class, CollectBirdhouseTask.class, BankBirdhouses.class, DepositBirdhouseMaterials.class, WaitingLoggedOutTask.class, TurnOnRunTask.class };
    }
    
    public boolean hasPendingTask() {
        for (final PatchType type : PatchType.values()) {
            if (this.isTaskDisabled(type)) {
                continue;
            }
            if (this.isTaskReady(type)) {
                return true;
            }
        }
        return false;
    }
    
    public PatchType getNextTask() {
        if (this.cachedTask != null) {
            if (this.isTaskDone(this.cachedTask)) {
                this.cachedTask = null;
            }
            return this.cachedTask;
        }
        return this.cachedTask = this.findNextTask();
    }
    
    private boolean isTaskDone(final PatchType type) {
        switch (type) {
            case HERB: {
                return this.context.getCurrentPatch() == null;
            }
            case BIRDHOUSE: {
                if (this.birdhouseManager.findNearestTarget() == null) {
                    if (Game.getState() != GameState.LOGIN_SCREEN) {
                        final String[] items = new String[3];
                        items[0] = strings[0];
                        items[1] = strings[1];
                        items[2] = strings[2];
                        if (Inventory.contains(items)) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
            default: {
                return true;
            }
        }
    }
    
    @Subscribe
    public void onGameTick(final GameTick tick) {
        if (this.client.getGameState() != GameState.LOGGED_IN) {
            this.lastLocation = null;
            return;
        }
        final Widget motdWidget = this.client.getWidget(WidgetInfo.LOGIN_CLICK_TO_PLAY_SCREEN_MESSAGE_OF_THE_DAY);
        if (motdWidget != null && !motdWidget.isHidden()) {
            this.skipNextTick = true;
            return;
        }
        if (this.skipNextTick) {
            this.skipNextTick = false;
            return;
        }
        final WorldPoint previousLocation = this.lastLocation;
        this.lastLocation = this.client.getLocalPlayer().getWorldLocation();
        if (previousLocation != null && previousLocation.getRegionID() == this.lastLocation.getRegionID()) {
            final boolean birdhousesUpdated = this.birdhouseManager.refreshFromVarps(previousLocation);
            final boolean patchesUpdated = this.context.handleRegionChange(previousLocation, this.client.getTickCount() - this.lastModalClosedTick);
            final boolean runUpdated = this.runHandler.handleRegionChange(previousLocation);
            if (!birdhousesUpdated && !patchesUpdated && runUpdated) {
            }
        }
    }
    
    @Subscribe
    private void onWidgetClosed(final WidgetClosed closed) {
        if (closed.getModalMode() != 1) {
            this.lastModalClosedTick = this.client.getTickCount();
        }
    }
    
    @Subscribe
    public void onRuneScapeProfileChanged(final RuneScapeProfileChanged changed) {
        this.context.reset();
        this.birdhouseManager.loadStates();
        this.runHandler.reset();
    }
    
    public boolean isTaskReady(final PatchType type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case HERB: {
                return this.context.getStatus(Crop.HERB) == BirdhouseState.COMPLETED;
            }
            case BIRDHOUSE: {
                this.birdhouseManager.completeIfFinished();
                return this.birdhouseManager.getState() == BirdhouseState.COMPLETED;
            }
            default: {
                return false;
            }
        }
    }
    
    private PatchType findNextTask() {
        for (final PatchType type : PatchType.values()) {
            if (!this.isTaskDone(type) && !this.isTaskDisabled(type)) {
                return type;
            }
        }
        this.setEnabled(true);
        return null;
    }
    
    // True when the task is switched off in the config.
    private boolean isTaskDisabled(final PatchType type) {
        switch (type) {
            case HERB: {
                for (final Region region : Region.values()) {
                    if (Boolean.TRUE.equals(this.configManager.getConfiguration(strings[3], region.name().toLowerCase() + "", Boolean.class))) {
                        return false;
                    }
                }
                break;
            }
            case BIRDHOUSE: {
                return !this.config.birdhouses_enabled();
            }
            default: {
                break;
            }
        }
        return true;
    }
    
    private static String decryptXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (final char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
    
    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static String decryptCipher(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
