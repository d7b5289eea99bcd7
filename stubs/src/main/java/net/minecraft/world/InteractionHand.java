// Stand-in for the Minecraft server.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
