/*
 * Entry point of the mod: on construction it subscribes to the game event bus and loads the config
 * once. It then registers an operator-only command tree under the two aliases clr and chestloot.
 * Each subcommand reads or edits the cached ConfigData through ConfigManager, saves after edits
 * and replies to the command source. The run subcommand passes the config and the source's level
 * to LootRandomizer and reports its counters. Every handler turns an IOException or
 * RuntimeException into a failure message with result 0 instead of letting it propagate.
 */
package dev.dalnotec;

import static net.minecraft.commands.Commands.LEVEL_GAMEMASTERS;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.IOException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod(DalnoTec.MOD_ID)
public final class DalnoTec {
    public static final String MOD_ID = "chest_loot_randomizer";
    public static final String VERSION = "1.0.0";

    /**
     * The constructor does not use the bus or container parameters. It registers on the global
     * NeoForge.EVENT_BUS so that the annotated onRegisterCommands receives the command event.
     */
    public DalnoTec(IEventBus bus, ModContainer container) {
        NeoForge.EVENT_BUS.register(this);
        try {
            // This early load only surfaces problems in the log. On failure nothing is cached, and
            // each command retries the load through get().
            ConfigManager.get();
        } catch (IOException | RuntimeException e) {
            System.err.println("[Chest Loot Randomizer] Config could not be loaded: " + e.getMessage());
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Both aliases get identical trees built by the same method.
        register(event.getDispatcher(), "clr");
        register(event.getDispatcher(), "chestloot");
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher, String name) {
        // The gamemaster permission level is checked before any subcommand is offered.
        LiteralArgumentBuilder<CommandSourceStack> root = literal(name)
                .requires(source -> source.hasPermission(LEVEL_GAMEMASTERS));

        // Two forms: with no arguments it takes the executing player's block position, otherwise
        // it uses explicit x and z values. Only X and Z are stored.
        root.then(literal("center")
                .executes(ctx -> setCenterFromPlayer(ctx.getSource()))
                .then(argument("x", IntegerArgumentType.integer())
                        .then(argument("z", IntegerArgumentType.integer())
                                .executes(ctx -> setCenter(
                                        ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "x"),
                                        IntegerArgumentType.getInteger(ctx, "z"))))));

        // These bounds match the clamp ConfigManager applies when it reads radius from the file.
        root.then(literal("radius")
                .then(argument("blocks", IntegerArgumentType.integer(0, 30_000_000))
                        .executes(ctx -> setRadius(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "blocks")))));

        root.then(literal("run").executes(ctx -> run(ctx.getSource())));
        root.then(literal("reload").executes(ctx -> reload(ctx.getSource())));
        root.then(literal("status").executes(ctx -> status(ctx.getSource())));
        dispatcher.register(root);
    }

    private static int setCenterFromPlayer(CommandSourceStack source) {
        try {
            // getPlayerOrException throws when the source is not a player, e.g. the server
            // console, and that lands in the catch below.
            BlockPos pos = source.getPlayerOrException().blockPosition();
            return setCenter(source, pos.getX(), pos.getZ());
        } catch (Exception e) {
            source.sendFailure(Component.literal("[CLR] Эта форма команды требует игрока. Из консоли: /clr center <x> <z>"));
            return 0;
        }
    }

    private static int setCenter(CommandSourceStack source, int x, int z) {
        try {
            ConfigData config = ConfigManager.get();
            config.centerX = x;
            config.centerZ = z;
            config.centerSet = true;
            // The cached instance is edited in place and then written, and saving is what lets the
            // change survive a reload.
            ConfigManager.save(config);
            source.sendSuccess(() -> Component.literal("[CLR] Центр поиска: X=" + x + ", Z=" + z), true);
            return 1;
        } catch (IOException | RuntimeException e) {
            return configError(source, e);
        }
    }

    private static int setRadius(CommandSourceStack source, int radius) {
        try {
            ConfigData config = ConfigManager.get();
            config.radius = radius;
            ConfigManager.save(config);
            source.sendSuccess(() -> Component.literal("[CLR] Радиус поиска: " + radius + " блоков"), true);
            return 1;
        } catch (IOException | RuntimeException e) {
            return configError(source, e);
        }
    }

    private static int reload(CommandSourceStack source) {
        try {
            ConfigData config = ConfigManager.reload();
            // The broadcast flag is false for reload and status replies, while edits and run pass
            // true.
            source.sendSuccess(() -> Component.literal("[CLR] Конфиг перечитан. Loot-записей: " + config.loot.size()), false);
            return 1;
        } catch (IOException | RuntimeException e) {
            return configError(source, e);
        }
    }

    private static int status(CommandSourceStack source) {
        try {
            ConfigData config = ConfigManager.get();
            String center = config.centerSet ? "X=" + config.centerX + ", Z=" + config.centerZ : "не задан";
            source.sendSuccess(() -> Component.literal("[CLR] v" + VERSION
                    + " | центр: " + center
                    + " | радиус: " + config.radius
                    + " | load_chunks=" + config.loadChunks
                    + " | loot=" + config.loot.size()), false);
            return 1;
        } catch (IOException | RuntimeException e) {
            return configError(source, e);
        }
    }

    private static int run(CommandSourceStack source) {
        try {
            ConfigData config = ConfigManager.get();
            // run refuses to start until a center has been set, either by command or by center_set
            // being true in the file.
            if (!config.centerSet) {
                source.sendFailure(Component.literal("[CLR] Центр не задан. Используй /clr center или укажи center_* в конфиге."));
                return 0;
            }
            // The randomizer completes before the reply is sent and works on the level the command
            // was issued in.
            LootRandomizer.Result result = LootRandomizer.run(source.getLevel(), config);
            source.sendSuccess(() -> Component.literal("[CLR] Готово: сундуков перезаписано=" + result.chestsChanged()
                    + ", стаков размещено=" + result.stacksPlaced()
                    + ", чанков просмотрено=" + result.chunksScanned()
                    + (result.chunksSkipped() > 0 ? ", пропущено=" + result.chunksSkipped() : "")
                    + (result.unsupportedChests() > 0 ? ", неподдерживаемых сундуков=" + result.unsupportedChests() : "")), true);
            // Loot specs that could not be turned into entries are listed in a separate failure
            // line after the success message.
            if (!result.missingLootSpecs().isEmpty()) {
                source.sendFailure(Component.literal("[CLR] Не удалось создать loot-записи: " + String.join(", ", result.missingLootSpecs())));
            }
            // The number of changed chests becomes the command's result value, so a run that
            // changed nothing returns 0.
            return result.chestsChanged();
        } catch (IOException | RuntimeException e) {
            return configError(source, e);
        }
    }

    /**
     * Shared error path that shows only the exception message and returns 0 as the failed command
     * result.
     */
    private static int configError(CommandSourceStack source, Exception e) {
        source.sendFailure(Component.literal("[CLR] Ошибка: " + e.getMessage()));
        return 0;
    }
}
