// Stand-in for the Minecraft server.
package net.minecraft.network.chat;

public class ChatType {
    public record Bound() {
    }
}
