// Stand-in for the Minecraft server.
package net.minecraft.world.inventory;

public enum MenuType {
    GENERIC_9x6
}
