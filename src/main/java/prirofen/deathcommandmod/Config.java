/*
 * Defines a Forge config spec holding the /death range and teleport type, and mirrors both values
 * in public static fields for quick reads. onLoad refills those fields whenever this spec's config
 * loads or reloads, and the setters update the spec entry, the mirror field and the saved file
 * together.
 */
package prirofen.deathcommandmod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = deathcommandmod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config
{
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.IntValue BALANCED_DEATH_RANGE = BUILDER
            .comment("Range for /death in blocks.",
                    "type = on:   maximum distance to the death location, further away = no teleport.",
                    "type = near: distance from the death location at which you land.")
            .defineInRange("balancedDeathRange", 1000, 1, Integer.MAX_VALUE);

    private static final ForgeConfigSpec.ConfigValue<String> BALANCED_DEATH_TYPE = BUILDER
            .comment("Teleport type for /death: 'on' or 'near'.")
            .define("balancedDeathType", "on", o -> o instanceof String s && (s.equals("on") || s.equals("near")));

    public static final ForgeConfigSpec spec = BUILDER.build();

    /**
     * Volatile, so a value written by onLoad or a setter is seen by threads reading the field; it
     * holds the default until the first load.
     */
    public static volatile int balancedDeathRange = 1000;
    public static volatile String balancedDeathType = "on";

    public static void setRange(int range) {
        BALANCED_DEATH_RANGE.set(range);
        balancedDeathRange = range;
        // Writes the change to the config file, not just memory.
        spec.save();
    }

    public static void setType(String type) {
        BALANCED_DEATH_TYPE.set(type);
        balancedDeathType = type;
        spec.save();
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The event also fires for any other config this mod registers, so events for other specs
        // are ignored.
        if (event.getConfig().getSpec() != spec) return;
        balancedDeathRange = BALANCED_DEATH_RANGE.get();
        balancedDeathType = BALANCED_DEATH_TYPE.get();
    }
}
