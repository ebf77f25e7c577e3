// Minecraft 1.21.1 stand-in: the dedicated server with NeoForge 21.1, as README.md says.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.dalnotec.DalnoTec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.EventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class Main {
    private final ServerLevel level = new ServerLevel();
    private final List<BlockEntity> blockEntities = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Consumer<String> output;
    private final CommandSourceStack console;
    private CommandSourceStack player;

    public Main(List<String> world, Consumer<String> output) {
        this.output = output;
        console = new CommandSourceStack(output, level, null, 4);
        player = new CommandSourceStack(output, level, new ServerPlayer(new BlockPos(0, 64, 0)), 0);
        for (String line : world) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("block")) addBlock(f);
            if (f[0].equals("unloaded")) level.unloadChunk(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
            if (f[0].equals("player")) {
                player = new CommandSourceStack(output, level, new ServerPlayer(position(f, 1)), Integer.parseInt(f[4]));
            }
        }
        new DalnoTec(new EventBus(), new ModContainer() {
        });
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /**
     * Reads a line-based world from the file named by the first argument, runs each non-blank
     * input line as a command and prints every block entity at the end, where Minecraft's Main
     * boots a dedicated server from its world folder.
     */
    public static void main(String[] args) throws IOException {
        Main server = new Main(Files.readAllLines(Path.of(args[0])), new PrintStream(System.out, true, StandardCharsets.UTF_8)::println);
        new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines()
                .filter(line -> !line.isBlank()).forEach(line -> server.command(line.trim()));
        server.dump();
    }

    public void command(String line) {
        boolean asPlayer = line.startsWith("/");
        try {
            dispatcher.execute(asPlayer ? line.substring(1) : line, asPlayer ? player : console);
        } catch (CommandSyntaxException e) {
            output.accept("error: " + e.getMessage());
        }
    }

    public void dump() {
        for (BlockEntity be : blockEntities) {
            StringBuilder line = new StringBuilder(be.getBlockPos() + " " + BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()));
            for (int slot = 0; be instanceof Container c && slot < c.getContainerSize(); slot++) {
                ItemStack stack = c.getItem(slot);
                if (!stack.isEmpty()) line.append(" | ").append(BuiltInRegistries.ITEM.getKey(stack.getItem())).append(" x").append(stack.getCount());
            }
            output.accept(line.toString());
        }
    }

    private void addBlock(String[] f) {
        ResourceLocation id = ResourceLocation.parse(f[1]);
        BlockState state = new BlockState(BuiltInRegistries.BLOCK.getOptional(id)
                .orElseGet(() -> Registry.register(BuiltInRegistries.BLOCK, id, new Block())));
        BlockEntity be;
        if (f[5].equals("none")) {
            be = new BlockEntity(position(f, 2), state);
        } else {
            BaseContainerBlockEntity container = new BaseContainerBlockEntity(position(f, 2), state, Integer.parseInt(f[5]));
            for (int i = 6; i + 1 < f.length; i += 2) {
                container.setItem(i / 2 - 3, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(f[i])), Integer.parseInt(f[i + 1])));
            }
            be = container;
        }
        level.setBlockEntity(be);
        blockEntities.add(be);
    }

    private static BlockPos position(String[] f, int at) {
        return new BlockPos(Integer.parseInt(f[at]), Integer.parseInt(f[at + 1]), Integer.parseInt(f[at + 2]));
    }
}
