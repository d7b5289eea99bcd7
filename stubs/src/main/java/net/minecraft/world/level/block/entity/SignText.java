// Stand-in for the Minecraft server. Immutable: the setters return a new SignText.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public record SignText(Component[] messages, boolean hasGlowingText) {
    public SignText() {
        this(new Component[] {Component.literal(""), Component.literal(""),
                Component.literal(""), Component.literal("")}, false);
    }

    public Component getMessage(int line, boolean filtered) {
        // The filtered flag is ignored, while Minecraft keeps filtered lines apart.
        return messages[line];
    }

    public SignText setMessage(int line, Component message) {
        Component[] copy = messages.clone();
        copy[line] = message;
        return new SignText(copy, hasGlowingText);
    }

    public SignText setHasGlowingText(boolean glow) {
        return new SignText(messages, glow);
    }
}
