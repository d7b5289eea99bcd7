// Stand-in for the Minecraft server.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
