// Stand-in for the Minecraft server.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
