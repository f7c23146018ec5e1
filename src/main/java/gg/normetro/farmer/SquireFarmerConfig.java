/*
 * Settings under the "squirefarmer" config group, read by key name. The tests set values such as
 * "log" and "bankLoadout" by these strings, so each keyName must stay in step with them.
 */
package gg.normetro.farmer;

import app.location.BirdhouseType;
import app.location.BucketType;
import app.location.CompostType;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.Selection;

@ConfigGroup("squirefarmer")
public interface SquireFarmerConfig extends Config {
    /**
     * On by default; the logout test sets it to false together with log.
     */
    @ConfigItem(keyName = "birdhouses_enabled", name = "Birdhouses", description = "")
    default boolean birdhouses_enabled() {
        return true;
    }

    @ConfigItem(keyName = "birdhouses_ignoreTimers", name = "Ignore birdhouse timers", description = "")
    default boolean birdhouses_ignoreTimers() {
        return false;
    }

    @ConfigItem(keyName = "birdhouse_type", name = "Birdhouse type", description = "")
    default BirdhouseType birdhouse_type() {
        return BirdhouseType.REGULAR;
    }

    @ConfigItem(keyName = "compostProduce", name = "Compost for produce", description = "")
    default CompostType compostProduce() {
        return CompostType.ULTRA_COMPOST;
    }

    @ConfigItem(keyName = "compostType", name = "Compost bin type", description = "")
    default BucketType compostType() {
        return BucketType.COMPOST;
    }

    @ConfigItem(keyName = "bottomless", name = "Bottomless bucket", description = "")
    default boolean bottomless() {
        return false;
    }

    @ConfigItem(keyName = "applyCompostPotion", name = "Apply compost potion", description = "")
    default boolean applyCompostPotion() {
        return false;
    }

    @ConfigItem(keyName = "applyVolcanicAsh", name = "Apply volcanic ash", description = "")
    default boolean applyVolcanicAsh() {
        return false;
    }

    @ConfigItem(keyName = "fossil_island_underwaterSpores", name = "Pick up seaweed spores", description = "")
    default boolean fossil_island_underwaterSpores() {
        return false;
    }

    @ConfigItem(keyName = "log", name = "Log", description = "")
    default boolean log() {
        return false;
    }

    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "")
    default Selection bankLoadout() {
        return new Selection("None");
    }
}
