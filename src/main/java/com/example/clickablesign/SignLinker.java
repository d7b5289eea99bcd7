package com.example.clickablesign;

import java.net.URI;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

/**
 * Reads and writes the link + colour on a sign.
 *
 * <p>The link is not stored as hidden information. It is written into each line of text as
 * a vanilla {@link ClickEvent.OpenUrl} click event.
 */
public class SignLinker {

    // ---- Reading ---------------------------------------------------------------------------

    /** Returns the URL of the first OpenUrl click event found on any line of the face, or null. */
    public static String findUrl(SignText text) {
        // The first match in line order wins. Only each line's top-level style is checked. The
        // false argument reads the unfiltered text.
        for (int i = 0; i < 4; i++) {
            Component line = text.getMessage(i, false);
            ClickEvent click = line.getStyle().getClickEvent();
            if (click instanceof ClickEvent.OpenUrl openUrl) {
                return openUrl.uri().toString();
            }
        }
        return null;
    }

    /** Returns the first linked URL found on either face of the sign, or null. */
    public static String findUrl(SignBlockEntity sign) {
        String url = findUrl(sign.getFrontText());
        // A link on the front takes precedence over one on the back.
        return url != null ? url : findUrl(sign.getBackText());
    }

    /** Reads the four visible lines of text as plain strings. */
    public static String[] readLines(SignText text) {
        String[] lines = new String[4];
        for (int i = 0; i < 4; i++) {
            // getString flattens the component to plain text and drops its style.
            lines[i] = text.getMessage(i, false).getString();
        }
        return lines;
    }

    private static boolean hasAnyText(SignText text) {
        for (String line : readLines(text)) {
            if (line != null && !line.isBlank()) return true;
        }
        return false;
    }

    // ---- Writing ---------------------------------------------------------------------------

    /**
     * Applies the pending link and colour to every line that has text.
     *
     * @param url   URL to link, or null to leave links untouched
     * @param color colour to apply, or null to leave colours untouched
     * @param glow  whether the text should glow
     * @param wax   whether to wax the sign afterwards
     * @return true if either face had text to update
     */
    public static boolean apply(ServerLevel level, BlockPos pos, SignBlockEntity sign,
                                String url, ChatFormatting color, boolean glow, boolean wax) {
        boolean changedFront = applyToFace(sign, false, url, color, glow);
        boolean changedBack  = applyToFace(sign, true, url, color, glow);
        if (!changedFront && !changedBack) return false;

        if (wax) sign.setWaxed(true);
        sign.setChanged();
        level.sendBlockUpdated(pos, sign.getBlockState(), sign.getBlockState(), Block.UPDATE_ALL);
        return true;
    }

    private static boolean applyToFace(SignBlockEntity sign, boolean back,
                                        String url, ChatFormatting color, boolean glow) {
        SignText facing = back ? sign.getBackText() : sign.getFrontText();
        // A face with no text is left alone. apply therefore returns false only when no face was
        // updated.
        if (!hasAnyText(facing)) return false;

        ClickEvent link = null;
        if (url != null) {
            try {
                // URI.create throws on a malformed string. The same URL is parsed for both faces,
                // so a bad one leaves both unchanged and apply returns false.
                link = new ClickEvent.OpenUrl(URI.create(url));
            } catch (Exception e) {
                ClickableSignMod.LOGGER.warn("Bad URL '{}'", url, e);
                return false;
            }
        }

        SignText updated = facing;
        for (int i = 0; i < 4; i++) {
            Component original = facing.getMessage(i, false);
            String raw = original.getString();
            // Blank lines keep their original component and get no link or colour.
            if (raw.isBlank()) continue;

            Style style = original.getStyle();
            if (link != null) style = style.withClickEvent(link);
            if (color != null) style = style.withColor(color);

            // Each line is rebuilt as one literal with the line's top-level style, so styling on
            // parts of the line is replaced.
            updated = updated.setMessage(i, Component.literal(raw).withStyle(style));
        }

        // Glow is set only on faces that had text, and it is turned off when glow is false.
        updated = updated.setHasGlowingText(glow);
        // The second argument means "front text", hence !back.
        sign.setText(updated, !back);
        return true;
    }

    /**
     * Replaces the text of a single line, preserving its existing style (colour and link).
     */
    public static void setLine(ServerLevel level, BlockPos pos, SignBlockEntity sign,
                               boolean back, int line, String newText) {
        SignText face = back ? sign.getBackText() : sign.getFrontText();
        // line must be 0 to 3.
        Style style = face.getMessage(line, false).getStyle();
        SignText updated = face.setMessage(line, Component.literal(newText).withStyle(style));
        sign.setText(updated, !back);
        sign.setChanged();
        level.sendBlockUpdated(pos, sign.getBlockState(), sign.getBlockState(), Block.UPDATE_ALL);
    }

    /** True if the given face of the sign is set to glow. */
    public static boolean hasGlow(SignBlockEntity sign, boolean back) {
        return (back ? sign.getBackText() : sign.getFrontText()).hasGlowingText();
    }

    /** Removes the click event (and therefore the link) from every line on the sign and unwaxes it. */
    public static boolean removeLink(ServerLevel level, BlockPos pos, SignBlockEntity sign) {
        boolean front = stripFace(sign, false);
        boolean back  = stripFace(sign, true);
        if (!front && !back) return false;

        sign.setWaxed(false);
        sign.setChanged();
        level.sendBlockUpdated(pos, sign.getBlockState(), sign.getBlockState(), Block.UPDATE_ALL);
        return true;
    }

    private static boolean stripFace(SignBlockEntity sign, boolean back) {
        SignText text = back ? sign.getBackText() : sign.getFrontText();
        // Faces without a link are untouched. The sign is unwaxed only if at least one face had a
        // link.
        if (findUrl(text) == null) return false;

        SignText updated = text;
        for (int i = 0; i < 4; i++) {
            Component original = text.getMessage(i, false);
            String raw = original.getString();
            // Only the click event is dropped. Colour and other style stay.
            Style style = original.getStyle().withClickEvent(null);
            updated = updated.setMessage(i, Component.literal(raw).withStyle(style));
        }

        sign.setText(updated, !back);
        return true;
    }
}
