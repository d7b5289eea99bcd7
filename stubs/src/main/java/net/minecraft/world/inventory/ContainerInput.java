// Stand-in for the Minecraft server.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP
}
