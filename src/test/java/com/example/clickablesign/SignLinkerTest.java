/*
 * Calls SignLinker and SignEditorGui.colorForSlot directly on one stub sign, with no handlers or
 * sessions. The tests pin down how a face is read, linked, coloured, made to glow, waxed and
 * unlinked, and which menu slots are colour swatches.
 */
package com.example.clickablesign;

import static com.example.clickablesign.ClickableSignModTest.face;
import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.SignBlockEntity;

class SignLinkerTest {
    final ServerLevel level = new ServerLevel();
    final BlockPos pos = new BlockPos(0, 0, 0);
    final SignBlockEntity sign = new SignBlockEntity(pos);

    /**
     * OpenUrl is a record here, so two built from the same URL are equal and assertEquals can
     * compare click events.
     */
    static ClickEvent link(String url) {
        return new ClickEvent.OpenUrl(URI.create(url));
    }

    @Test
    void publicCallsReadAndWriteOneSign() {
        sign.setText(face("a", "b").setHasGlowingText(true), false);
        // readLines pads the face to four entries with empty strings.
        assertArrayEquals(new String[] {"a", "b", "", ""}, SignLinker.readLines(sign.getBackText()));
        // The boolean picks the face, true for the back; only the back glows here.
        assertTrue(SignLinker.hasGlow(sign, true));
        assertFalse(SignLinker.hasGlow(sign, false));

        assertTrue(SignLinker.apply(level, pos, sign, "https://b.example", ChatFormatting.GOLD, true, false));
        assertEquals("https://b.example", SignLinker.findUrl(sign));
        SignLinker.setLine(level, pos, sign, true, 1, "changed");
        Component line = sign.getBackText().getMessage(1, false);
        assertEquals("changed", line.getString());
        assertEquals(ChatFormatting.GOLD, line.getStyle().color());
        assertEquals(link("https://b.example"), line.getStyle().getClickEvent());
        assertEquals("a", sign.getBackText().getMessage(0, false).getString());

        // Returns true because there was a link to remove.
        assertTrue(SignLinker.removeLink(level, pos, sign));
        assertNull(SignLinker.findUrl(sign));
    }

    @Test
    void findUrlPrefersTheFront() {
        sign.setText(face("x").setMessage(2, Component.literal("f").withStyle(s -> s.withClickEvent(link("https://front")))), true);
        sign.setText(face("y").setMessage(0, Component.literal("b").withStyle(s -> s.withClickEvent(link("https://back")))), false);
        // With links on both faces, the sign-level lookup gives the front's, while the SignText
        // overload reads one face.
        assertEquals("https://front", SignLinker.findUrl(sign));
        assertEquals("https://back", SignLinker.findUrl(sign.getBackText()));
    }

    @Test
    void applyLeavesBlankLinesAndFacesAndRefusesBadUrls() {
        sign.setText(face("text", " "), true);
        // A bad URL makes apply return false before any line is touched, so even the colour stays
        // unset.
        assertFalse(SignLinker.apply(level, pos, sign, "bad url", ChatFormatting.RED, true, true));
        assertNull(sign.getFrontText().getMessage(0, false).getStyle().color());

        assertTrue(SignLinker.apply(level, pos, sign, null, ChatFormatting.RED, true, true));
        assertEquals(ChatFormatting.RED, sign.getFrontText().getMessage(0, false).getStyle().color());
        assertNull(sign.getFrontText().getMessage(1, false).getStyle().color());
        assertNull(SignLinker.findUrl(sign));
        assertTrue(sign.getFrontText().hasGlowingText());
        assertFalse(sign.getBackText().hasGlowingText());
        assertTrue(sign.isWaxed());
    }

    @Test
    void removeLinkUnwaxesOnlyWhenThereWasALink() {
        sign.setText(face("text"), true);
        sign.setWaxed(true);
        // With no link to remove, it returns false and keeps the wax.
        assertFalse(SignLinker.removeLink(level, pos, sign));
        assertTrue(sign.isWaxed());
    }

    @Test
    void swatchSlots() {
        assertEquals(ChatFormatting.WHITE, SignEditorGui.colorForSlot(19));
        assertEquals(ChatFormatting.GREEN, SignEditorGui.colorForSlot(28));
        assertEquals(ChatFormatting.DARK_PURPLE, SignEditorGui.colorForSlot(35));
        // Slot 27 is not a swatch, so it gives null.
        assertNull(SignEditorGui.colorForSlot(27));
    }
}
