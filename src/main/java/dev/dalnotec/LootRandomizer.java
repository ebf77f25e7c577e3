/*
 * Refills chests near a point with configured loot. run visits each chunk of the square reaching
 * radius blocks from the center, empties each block entity whose block id matches and that is a
 * Container, and lets fill roll the loot entries in order into slots from 0; totals and the specs
 * that could not be built return in a Result.
 */
package dev.dalnotec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class LootRandomizer {
    private LootRandomizer() {
    }

    public static Result run(ServerLevel level, ConfigData config) {
        int changed = 0, stacks = 0, scanned = 0, skipped = 0, unsupported = 0;
        Set<String> missing = new LinkedHashSet<>();
        // Block coordinates become chunk coordinates by >> 4, which rounds negatives down: centerX
        // -5 with radius 10 spans blocks -15..5, so chunks -1..0.
        for (int x = (config.centerX - config.radius) >> 4; x <= (config.centerX + config.radius) >> 4; x++) {
            for (int z = (config.centerZ - config.radius) >> 4; z <= (config.centerZ + config.radius) >> 4; z++) {
                if (!config.loadChunks && !level.hasChunk(x, z)) {
                    skipped++;
                    continue;
                }
                scanned++;
                // getChunk loads a chunk that is not loaded yet
                for (BlockEntity be : level.getChunk(x, z).getBlockEntities().values()) {
                    String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()));
                    // A block is kept if any chestIdContains text occurs in its id or
                    // additionalChestIds holds the id exactly; an empty chestIdContains leaves
                    // only exact matches.
                    if (config.chestIdContains.stream().noneMatch(id::contains) && !config.additionalChestIds.contains(id)) continue;
                    if (!(be instanceof Container container)) {
                        unsupported++;
                        continue;
                    }
                    container.clearContent();
                    stacks += fill(level, container, config.loot, missing);
                    container.setChanged();
                    changed++;
                }
            }
        }
        return new Result(changed, stacks, scanned, skipped, unsupported, new ArrayList<>(missing));
    }

    private static int fill(ServerLevel level, Container container, List<ConfigData.LootEntry> loot, Set<String> missing) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        int slot = 0;
        for (ConfigData.LootEntry e : loot) {
            if (slot >= container.getContainerSize()) break;
            if (random.nextDouble() >= e.probability()) continue;
            // The upper bound of nextInt is exclusive, so +1 makes the range inclusive: min 2 and
            // max 4 give 2, 3 or 4; a max below min makes nextInt throw.
            int count = random.nextInt(e.stackSizeMin(), e.stackSizeMax() + 1);
            ItemStack stack = ItemStack.EMPTY;
            if (e.isTacz()) {
                TaczCompat.BuildResult result = TaczCompat.build(level, e.taczType(), e.taczId(), count);
                if (!result.success()) missing.add(e.item() + " (" + result.error() + ")");
                stack = result.stack();
            } else {
                try {
                    // An unknown id fails at orElseThrow and a malformed one at parse; both are
                    // caught below and recorded in missing.
                    stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(e.item())).orElseThrow(), count);
                } catch (RuntimeException unknownOrInvalidId) {
                    missing.add(e.item());
                }
            }
            // slot moves only when a stack is placed, so skipped entries leave no gaps and the
            // returned slot is the number of stacks placed.
            if (!stack.isEmpty()) container.setItem(slot++, stack);
        }
        return slot;
    }

    public record Result(int chestsChanged, int stacksPlaced, int chunksScanned, int chunksSkipped, int unsupportedChests,
                         List<String> missingLootSpecs) {
    }
}
