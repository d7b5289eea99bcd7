// Stand-in for the Minecraft server.
package net.minecraft.network.chat;

public record PlayerChatMessage(String signedContent) {
}
