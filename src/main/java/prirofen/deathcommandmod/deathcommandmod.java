/*
 * Records where a server player dies and lets that player teleport back once per death with
 * /death, while an operator command /balanceddeath shows or changes the range and type held in
 * Config. onPlayerDeath writes x, y, z, the dimension id and a false "used" flag into a compound
 * under DEATH_TAG inside the "PlayerPersisted" compound that persistedData returns.
 * teleportToDeath reads that record and picks a target by Config.balancedDeathType: the death spot
 * itself, or a point range blocks away from it. It then asks findSafeTeleportPos for a standable
 * block, which it tests with isSafeFooting. Each new death replaces the record, which makes /death
 * usable again.
 */
package prirofen.deathcommandmod;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(deathcommandmod.MODID)
public class deathcommandmod {
    public static final String MODID = "deathcommandmod";
    /**
     * Record key built from MODID; the death handler and the /death command both use it, so they
     * must agree on it.
     */
    private static final String DEATH_TAG = MODID + "_death";

    public deathcommandmod() {
        MinecraftForge.EVENT_BUS.register(this);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.spec);
    }

    /**
     * Shared by the death handler and the command so both read and write under the same
     * "PlayerPersisted" child. When the check fails, an empty compound is stored under that key
     * before the lookup.
     */
    private static CompoundTag persistedData(ServerPlayer player) {
    CompoundTag root = player.getPersistentData();
    if (!root.m_128425_("PlayerPersisted", 10))
        root.m_128365_("PlayerPersisted", new CompoundTag());
    return root.m_128469_("PlayerPersisted");
}

@SubscribeEvent
public void onPlayerDeath(LivingDeathEvent event) {
    // Only ServerPlayer deaths are recorded; deaths of other living entities are ignored.
    if (event.getEntity() instanceof ServerPlayer player) {
        BlockPos pos = player.m_20183_();

        // A fresh compound is built for every death, so storing it replaces the previous record
        // and resets "used" to false.
        CompoundTag death = new CompoundTag();
        death.m_128405_("x", pos.m_123341_());
        death.m_128405_("y", pos.m_123342_());
        death.m_128405_("z", pos.m_123343_());
        // The dimension id is stored as text so that teleportToDeath can parse it back with
        // ResourceLocation.m_135820_.
        death.m_128359_("dimension", player.m_284548_().m_46472_().m_135782_().toString());
        death.m_128379_("used", false);

        persistedData(player).m_128365_(DEATH_TAG, death);
    }
}

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // /death takes no arguments and has no requires check.
        event.getDispatcher().register(
            Commands.m_82127_("death")
                .executes(this::teleportToDeath)
        );

        event.getDispatcher().register(
            Commands.m_82127_("balanceddeath")
                .requires(cs -> cs.m_6761_(2))
                .executes(ctx -> {
                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                        "BalancedDeath Settings:\n"
                        + "- Range: " + Config.balancedDeathRange + "\n"
                        + "- Type: " + Config.balancedDeathType
                    ), false);
                    return 1;
                })
                .then(Commands.m_82127_("range")
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(1))
                                .executes(ctx -> {
                                    Config.setRange(IntegerArgumentType.getInteger(ctx, "value"));
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("BalancedDeath range set to " + Config.balancedDeathRange), false);
                                    return 1;
                                }))
                        .executes(ctx -> {
                            ctx.getSource().m_288197_(() -> Component.m_237113_("BalancedDeath range is " + Config.balancedDeathRange), false);
                            return 1;
                        })
                )
                .then(Commands.m_82127_("type")
                        .then(Commands.m_82127_("on")
                                .executes(ctx -> {
                                    Config.setType("on");
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("BalancedDeath type set to 'on'"), false);
                                    return 1;
                                }))
                        .then(Commands.m_82127_("near")
                                .executes(ctx -> {
                                    Config.setType("near");
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("BalancedDeath type set to 'near'"), false);
                                    return 1;
                                }))
                        .executes(ctx -> {
                            ctx.getSource().m_288197_(() -> Component.m_237113_("BalancedDeath type is '" + Config.balancedDeathType + "'"), false);
                            return 1;
                        })
                )
        );
    }

    /**
     * Returns 1 after a teleport and 0 on every refusal, each with an error message. The checks
     * run in this order: a player source, an existing record, an unused record, a resolvable
     * dimension, and then the rules of the chosen type.
     */
    private int teleportToDeath(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        CompoundTag persisted = persistedData(player);

        if (!persisted.m_128425_(DEATH_TAG, 10)) {
            context.getSource().m_81352_(Component.m_237113_("No death location found."));
            return 0;
        }

        CompoundTag death = persisted.m_128469_(DEATH_TAG);

        // "used" is set only after a teleport, so /death works once per recorded death.
        if (death.m_128471_("used")) {
            context.getSource().m_81352_(Component.m_237113_("You already used /death after your last death."));
            return 0;
        }

        // A string that fails to parse leaves dimId null and skips the lookup; a null from either
        // step ends the command with the same message.
        ResourceLocation dimId = ResourceLocation.m_135820_(death.m_128461_("dimension"));
        ServerLevel deathLevel = dimId == null ? null :
                player.m_284548_().m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimId));
        if (deathLevel == null) {
            context.getSource().m_81352_(Component.m_237113_("The dimension you died in is not available."));
            return 0;
        }

        BlockPos deathPos = new BlockPos(death.m_128451_("x"), death.m_128451_("y"), death.m_128451_("z"));
        // Read once per call, so the check and the message use the same value even if the range is
        // changed concurrently.
        int range = Config.balancedDeathRange;

        boolean sameDimension = player.m_284548_() == deathLevel;

        if (!"near".equals(Config.balancedDeathType)) {
            // Any type other than "near": must be within range, same dimension
            if (!sameDimension) {
                context.getSource().m_81352_(Component.m_237113_("Your last death was in a different dimension."));
                return 0;
            }
            // Distance is tested from the player's current block position with m_123314_ against
            // range.
            if (!player.m_20183_().m_123314_(deathPos, range)) {
                context.getSource().m_81352_(Component.m_237113_("Last death was more than " + range + " blocks away."));
                return 0;
            }

            // Only the stored x and z are used; the stored y is ignored and the landing height
            // comes from the column search.
            BlockPos safe = findSafeTeleportPos(deathLevel, deathPos.m_123341_(), deathPos.m_123343_());

            // Adding 0.5 puts the player in the centre of the block; the player's own m_146908_
            // and m_146909_ values are passed through unchanged.
            player.m_8999_(deathLevel, safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            death.m_128379_("used", true);

            context.getSource().m_288197_(() -> Component.m_237113_("Teleported to last death location."), false);
            return 1;
        } else {
            // "near": land range blocks away from the death position in the death dimension
            double dx, dz;

            // In the same dimension the direction points from the death spot toward the player, so
            // the player lands on their own side. Example: death at x 0, z 0, player at 30, 40,
            // dist 50, range 10 gives dx 0.6, dz 0.8.
            if (sameDimension) {
                dx = player.m_20185_() - deathPos.m_123341_();
                dz = player.m_20189_() - deathPos.m_123343_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Refusing at dist <= range also means dist > 0 whenever range is not negative, so
                // the divisions below never divide by zero.
                if (dist <= range) {
                    context.getSource().m_81352_(Component.m_237113_("You are already within " + range + " blocks of your last death location."));
                    return 0;
                }
                dx /= dist;
                dz /= dist;
            } else {
                // Across dimensions the direction points from the death spot toward
                // deathLevel.m_220360_(); if that point is closer than 1 block, the fixed
                // direction +x is used.
                BlockPos spawn = deathLevel.m_220360_();
                dx = spawn.m_123341_() - deathPos.m_123341_();
                dz = spawn.m_123343_() - deathPos.m_123343_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist < 1.0) { dx = 1.0; dz = 0.0; } else { dx /= dist; dz /= dist; }
            }

            // Continuing the example, round(0.6 * 10) = 6 and round(0.8 * 10) = 8 give a target of
            // x 6, z 8.
            int targetX = deathPos.m_123341_() + (int) Math.round(dx * range);
            int targetZ = deathPos.m_123343_() + (int) Math.round(dz * range);

            BlockPos safe = findSafeTeleportPos(deathLevel, targetX, targetZ);

            player.m_8999_(deathLevel, safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            death.m_128379_("used", true);

            context.getSource().m_288197_(() -> Component.m_237113_("Teleported near last death location (" + range + " blocks away)."), false);
            return 1;
        }
    }

    private static BlockPos findSafeTeleportPos(ServerLevel level, int x, int z) {
        // x >> 4 is an arithmetic shift, so negative coordinates map correctly: x = -1 gives -1
        // and x = -17 gives -2.
        level.m_6325_(x >> 4, z >> 4);
        int minY = level.m_141937_();
        // Kept under the logical height (the nether's roof)
        int maxY = Math.min(level.m_151558_(), minY + level.m_143344_());

        // Start from top surface (ignore leaves)
        int startY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Clamp start
        if (startY < minY + 1) startY = minY + 1;
        // Clamping keeps y within minY+1 to maxY-2, so the ground block at y-1 and the head block
        // at y+1 stay inside those bounds. If the bounds cross, the upper clamp wins.
        if (startY > maxY - 2) startY = maxY - 2;

        // First: scan downward for two non-colliding blocks over a colliding floor
        for (int y = startY; y >= minY + 1; y--) {
            // The first match going down from the surface is taken, which prefers the highest
            // standable spot at or below startY.
            if (isSafeFooting(level, x, y, z)) {
                return new BlockPos(x, y, z);
            }
        }
        // Then: scan upward as a fallback
        for (int y = startY; y <= maxY - 2; y++) {
            if (isSafeFooting(level, x, y, z)) {
                return new BlockPos(x, y, z);
            }
        }

        // As a last resort, search growing square rings around the target for a safe place
        for (int r = 1; r <= 8; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Skips interior cells, which smaller rings have already covered.
                    if (Math.abs(dx) != r && Math.abs(dz) != r) continue; // perimeter only
                    int cx = x + dx, cz = z + dz;
                    // Each ring column may lie in another chunk, so its chunk is loaded before the
                    // heightmap read.
                    level.m_6325_(cx >> 4, cz >> 4);
                    int h = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz);
                    if (h < minY + 1) h = minY + 1;
                    if (h > maxY - 2) h = maxY - 2;
                    for (int y = h; y >= Math.max(minY + 1, h - 8); y--) {
                        if (isSafeFooting(level, cx, y, cz)) return new BlockPos(cx, y, cz);
                    }
                    for (int y = h; y <= Math.min(maxY - 2, h + 8); y++) {
                        if (isSafeFooting(level, cx, y, cz)) return new BlockPos(cx, y, cz);
                    }
                }
            }
        }

        // Fallback: world spawn surface
        BlockPos spawn = level.m_220360_();
        // This last fallback is not checked with isSafeFooting; it only clamps the surface height
        // at the spawn column into the same bounds.
        int sy = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_123341_(), spawn.m_123343_());
        sy = Math.max(minY + 1, Math.min(sy, maxY - 2));
        return new BlockPos(spawn.m_123341_(), sy, spawn.m_123343_());
    }

    /**
     * Feet and head blocks need empty collision shapes and no fluid, and the block below needs a non-empty one.
     */
    private static boolean isSafeFooting(ServerLevel level, int x, int y, int z) {
        BlockPos feet = new BlockPos(x, y, z);
        BlockPos head = feet.m_7494_();
        BlockPos ground = feet.m_7495_();

        BlockState feetState = level.m_8055_(feet);
        BlockState headState = level.m_8055_(head);
        BlockState groundState = level.m_8055_(ground);

        // 2-block clearance and solid-ish ground
        boolean headroom = feetState.m_60812_(level, feet).m_83281_() && feetState.m_60819_().m_76178_()
                && headState.m_60812_(level, head).m_83281_() && headState.m_60819_().m_76178_();
        // Any non-empty collision shape passes as ground, not only full blocks.
        boolean sturdyGround = !groundState.m_60812_(level, ground).m_83281_();

        return headroom && sturdyGround;
    }
}
