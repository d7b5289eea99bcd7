// Stand-in for the Minecraft server.
package net.minecraft.world.item;

public class Item {
}
