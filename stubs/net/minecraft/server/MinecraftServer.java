// Stand-in for the game's dedicated server, and the start: it loads the mod as Forge does, then lets one
// player act from the lines of standard input.
package net.minecraft.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.brigadier.CommandDispatcher;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class MinecraftServer {
    private final Map<ResourceKey, ServerLevel> levels = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Consumer<String> out;
    public ServerPlayer player;
    private int permissionLevel;

    public MinecraftServer(Path gameDir, Consumer<String> out) throws Exception {
        this.out = out;
        addLevel("overworld", -64, 320, 63, 384);
        addLevel("the_nether", 0, 256, 31, 128);
        addLevel("the_end", 0, 256, -1, 256);
        // The player always starts at the overworld's shared spawn, as does each respawn in die;
        // the game can also respawn a player at a bed or anchor.
        player = spawnPlayer();
        MinecraftForge.EVENT_BUS = new EventBus();
        loadMod(gameDir);
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of("run"), System.out::println);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) server.handle(in.nextLine());
    }

    private void addLevel(String name, int minY, int maxY, int groundTop, int logicalHeight) {
        ResourceKey key = dimension(name);
        levels.put(key, new ServerLevel(this, key, minY, maxY, groundTop, logicalHeight));
    }

    private static ResourceKey dimension(String name) {
        return ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(name));
    }

    public ServerLevel m_129880_(ResourceKey key) {
        return levels.get(key);
    }

    private ServerPlayer spawnPlayer() {
        ServerLevel overworld = m_129880_(dimension("overworld"));
        BlockPos spawn = overworld.m_220360_();
        return new ServerPlayer(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
    }

    private void loadMod(Path gameDir) throws Exception {
        URL modsToml = getClass().getClassLoader().getResource("META-INF/mods.toml");
        List<Config> mods = TomlFormat.instance().createParser().parse(modsToml).get("mods");
        String modId = mods.get(0).get("modId");
        // Mod classes are found by walking the folder that holds META-INF, so this works only when
        // the classes sit in a directory, not a jar.
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(file -> file.toString().endsWith(".class")).toList();
        }
        ModLoadingContext context = new ModLoadingContext();
        for (Path file : files) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - 6));
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId))
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        for (ModConfig config : context.configs) {
            config.getSpec().load(gameDir.resolve("config").resolve(modId + "-" + config.type().name().toLowerCase() + ".toml"));
            context.modBus.post(new ModConfigEvent(config));
        }
        // Posted once, at load; Forge posts this event again each time the server rebuilds its
        // command tree, as on /reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public void handle(String line) {
        String[] words = (line = line.trim()).split(" +");
        try {
            switch (words[0]) {
                case "console" -> command(new CommandSourceStack(null, 4, out), line.substring(7).trim());
                case "die" -> die();
                case "op" -> permissionLevel = 4;
                case "tp" -> {
                    ServerLevel level = m_129880_(dimension(words[1]));
                    if (level == null) throw new IllegalArgumentException("No dimension " + words[1]);
                    player.m_8999_(level, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0);
                }
                case "setblock" -> player.m_284548_().setBlock(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                        Integer.parseInt(words[3])), BlockState.valueOf(words[4].toUpperCase()));
                default -> command(new CommandSourceStack(player, permissionLevel, out), line);
            }
        } catch (RuntimeException e) {
            out.accept("[failed] " + e.getMessage());
        }
        out.accept("at " + player);
    }

    private void command(CommandSourceStack source, String line) {
        if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown line: " + line);
        dispatcher.execute(line.substring(1), source);
    }

    private void die() {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
        ServerPlayer old = player;
        player = spawnPlayer();
        player.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted"));
    }
}
