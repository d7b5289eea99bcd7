// Stand-in for the Minecraft server.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos worldPosition;

    public BlockEntity(BlockPos pos) {
        worldPosition = pos;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    /** No block states here: block updates carry none. */
    public BlockState getBlockState() {
        return null;
    }

    public void setChanged() {
    }
}
