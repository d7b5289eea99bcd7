// Stand-in for the Minecraft server. A literal text with one style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public record Component(String getString, Style getStyle) {
    public static Component literal(String text) {
        return new Component(text, Style.EMPTY);
    }

    public Component withStyle(Style style) {
        return new Component(getString, style);
    }

    public Component withStyle(UnaryOperator<Style> change) {
        return withStyle(change.apply(getStyle));
    }
}
