// Stand-in for the Minecraft server.
package net.minecraft.world.level.block.state;

public class BlockState {
}
