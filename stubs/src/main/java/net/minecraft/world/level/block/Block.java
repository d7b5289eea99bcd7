// Stand-in for the Minecraft server.
package net.minecraft.world.level.block;

public class Block {
    public static final int UPDATE_ALL = 3;
}
