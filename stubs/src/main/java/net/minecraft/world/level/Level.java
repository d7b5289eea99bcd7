// Stand-in for the Minecraft server.
package net.minecraft.world.level;

public class Level {
}
