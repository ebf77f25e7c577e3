// Minecraft 1.21.1 stand-in: ServerLevel - chunks of block entities; getChunk loads one.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Set<Long> unloaded = new HashSet<>();

    /**
     * Chunks count as loaded unless unloadChunk marked them; getChunk clears the mark and returns
     * an unstored empty chunk if none exists.
     */
    public boolean hasChunk(int x, int z) { return !unloaded.contains(key(x, z)); }

    public LevelChunk getChunk(int x, int z) {
        unloaded.remove(key(x, z));
        return chunks.getOrDefault(key(x, z), new LevelChunk());
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        chunks.computeIfAbsent(key(pos.getX() >> 4, pos.getZ() >> 4), k -> new LevelChunk()).getBlockEntities().put(pos, blockEntity);
    }

    // The stand-in's own
    public void unloadChunk(int x, int z) { unloaded.add(key(x, z)); }

    public HolderLookup.Provider registryAccess() {
        return new HolderLookup.Provider() {
        };
    }

    private static long key(int x, int z) { return (long) x << 32 | (z & 0xFFFFFFFFL); }
}
