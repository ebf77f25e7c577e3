// Minecraft 1.21.1 stand-in: BlockPos.
package net.minecraft.core;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getZ() { return z; }

    /**
     * Minecraft prints a BlockPos{x=, y=, z=} form instead.
     */
    @Override
    public String toString() { return x + " " + y + " " + z; }
}
