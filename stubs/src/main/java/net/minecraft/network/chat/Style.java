// Stand-in for the Minecraft server.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Colour is a ChatFormatting here; the game's Style holds a TextColor.
 */
public record Style(ChatFormatting color, Boolean italic, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, italic, event);
    }

    public Style withColor(ChatFormatting newColor) {
        return new Style(newColor, italic, clickEvent);
    }

    public Style withItalic(Boolean newItalic) {
        return new Style(color, newItalic, clickEvent);
    }
}
