/*
 * Plays the mod through its registered handlers using stub objects. use() fires the block-use
 * event, click() presses a slot of the open menu, chat() sends a chat line and tick() ends one
 * server tick, while name() and lore() read back what a slot shows. JUnit builds a fresh level,
 * player and sign for each test, but the handlers are registered only once. The session map in
 * SignEditSession is static, so it outlives a test. Tests follow the order the mod needs: open the
 * editor, pick or type, then apply, cancel, close or tick.
 */
package com.example.clickablesign;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.phys.BlockHitResult;

/** The jobs, through the handlers that onInitialize registers. */
class ClickableSignModTest {
    static final String URL = "https://example.com/page";
    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer("Alex");
    final BlockPos pos = new BlockPos(1, 2, 3);
    final SignBlockEntity sign = new SignBlockEntity(pos);

    /**
     * Static and run once, because each register call adds another listener to the stub event's
     * list, so registering per test would run the mod's handlers several times for one event.
     */
    @BeforeAll
    static void init() {
        new ClickableSignMod().onInitialize();
    }

    static SignText face(String... lines) {
        SignText text = new SignText();
        for (int i = 0; i < lines.length; i++) text = text.setMessage(i, Component.literal(lines[i]));
        return text;
    }

    /**
     * The sign sits at z 3, so z 4 is the side the tests treat as the front and z 2 the back;
     * setting the block entity on each call also puts back a sign that an earlier step removed.
     */
    InteractionResult use(boolean front, boolean sneaking) {
        level.setBlockEntity(sign);
        player.setPos(new BlockPos(1, 2, front ? 4 : 2));
        player.setShiftKeyDown(sneaking);
        return UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, new BlockHitResult(pos));
    }

    /**
     * Slots below SignEditorGui.SIZE belong to the editor; from SIZE on they reach the player's
     * inventory, as displayItemsStayButInventoryBehaves expects.
     */
    void click(int slot) {
        player.containerMenu.clicked(slot, 0, ContainerInput.PICKUP, player);
    }

    /**
     * True means every listener let the line through to broadcast; false means the editor took it.
     */
    boolean chat(String text) {
        return ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(new PlayerChatMessage(text), player, new ChatType.Bound());
    }

    String name(int slot) {
        return player.containerMenu.getContainer().getItem(slot).get(DataComponents.ITEM_NAME).getString();
    }

    List<String> lore(int slot) {
        ItemLore lore = player.containerMenu.getContainer().getItem(slot).get(DataComponents.LORE);
        return lore == null ? List.of() : lore.lines().stream().map(Component::getString).toList();
    }

    /**
     * Fails with an index error when the player has had no message.
     */
    String lastMessage() {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void sneakUseOpensEditorOnTheFaceLookedAt() {
        sign.setText(face("Hello", "", "World"), true);
        sign.setText(face("Rear").setHasGlowingText(true), false);
        assertEquals(InteractionResult.SUCCESS, use(true, true));
        // Lore lists each of the four lines as number and text, with blank ones shown as (empty);
        // any later lore lines are cut off here.
        assertEquals(List.of("1: Hello", "2: (empty)", "3: World", "4: (empty)"), lore(SignEditorGui.SIGN_SLOT).subList(0, 4));
        assertEquals("No link set", lore(SignEditorGui.INFO_SLOT).get(0));
        assertEquals("Glowing Text: OFF", name(SignEditorGui.GLOW_SLOT));
        assertEquals("White", name(19));
        assertEquals("Purple", name(35));
        assertEquals(List.of("Remove Link", "Cancel", "Apply"), List.of(name(47), name(51), name(53)));

        // Closing ends the session, so the next use starts a new one for the back face.
        player.closeContainer();
        use(false, true);
        assertTrue(SignEditSession.get(player).back());
        // The glow button starts from the back face's glow, which the use handler passes to the
        // session.
        assertEquals("Glowing Text: ON", name(SignEditorGui.GLOW_SLOT));

        player.closeContainer();
        // Without sneaking the handler passes and opens nothing, so the menu closed above stays
        // null.
        assertEquals(InteractionResult.PASS, use(true, false));
        assertNull(player.containerMenu);
    }

    @Test
    void chattedLinkIsPendingAndClearAndCancelGoBack() {
        sign.setText(face("Hi"), true);
        use(true, true);
        click(SignEditorGui.INFO_SLOT);
        // Clicking the info slot shuts the menu so the player can type the link in chat.
        assertNull(player.containerMenu);
        assertFalse(chat(URL));
        // The typed link shows as pending under the current state; the sign itself is not changed
        // until Apply.
        assertEquals(List.of("No link set", "Will become:", URL), lore(SignEditorGui.INFO_SLOT).subList(0, 3));

        click(SignEditorGui.INFO_SLOT);
        // cancel leaves the pending link from before, while clear below removes it; both reopen
        // the editor.
        assertFalse(chat("cancel"));
        assertEquals(URL, SignEditSession.get(player).url());
        click(SignEditorGui.INFO_SLOT);
        assertFalse(chat("clear"));
        assertNull(SignEditSession.get(player).url());
        assertNotNull(player.containerMenu);
        // The handler resets the awaited input before it reads the line, so once the editor is
        // back an ordinary message is broadcast again.
        assertTrue(chat("hello everyone"));
    }

    @Test
    void editorShortensLongLinksAndShowsBackOnlyUnderABlankFront() {
        sign.setText(face("Back"), false);
        SignLinker.apply(level, pos, sign, "https://example.com/abcdefghijklmnopqrst", null, false, false);
        // The player faces a blank front, so the editor lists the back's lines instead.
        use(true, true);
        assertEquals("1: Back", lore(SignEditorGui.SIGN_SLOT).get(0));
        click(SignEditorGui.INFO_SLOT);
        chat("https://example.com/abcdefghij");
        // The 40-character current link is shown as its first 27 characters plus ..., 30 in all,
        // while the 30-character pending link is shown whole.
        assertEquals(List.of("https://example.com/abcdefg...", "Will become:", "https://example.com/abcdefghij"),
                lore(SignEditorGui.INFO_SLOT).subList(0, 3));
    }

    @Test
    void swatchSelectsAndClickingAgainClears() {
        use(true, true);
        // Slot 28 is the green swatch; a second click on the selected swatch clears the colour.
        click(28);
        assertEquals(ChatFormatting.GREEN, SignEditSession.get(player).color());
        assertEquals(List.of("Selected"), lore(28));
        click(28);
        assertNull(SignEditSession.get(player).color());
        assertEquals(List.of(), lore(28));
    }

    @Test
    void glowToggles() {
        use(true, true);
        // Each click flips the glow choice, which starts from the front's glow, off here.
        click(SignEditorGui.GLOW_SLOT);
        assertEquals("Glowing Text: ON", name(SignEditorGui.GLOW_SLOT));
        click(SignEditorGui.GLOW_SLOT);
        assertFalse(SignEditSession.get(player).glow());
    }

    @Test
    void applyLinksColoursGlowsAndWaxes() {
        sign.setText(face("Front", "", "Text"), true);
        sign.setText(face("", "Back"), false);
        use(true, true);
        click(SignEditorGui.INFO_SLOT);
        chat(URL);
        click(19);
        click(SignEditorGui.GLOW_SLOT);
        click(SignEditorGui.SLOT_APPLY);

        // Although the player looked at the front, Apply styles both faces; only lines with text
        // get the link and colour, and blank lines stay unstyled.
        for (SignText text : List.of(sign.getFrontText(), sign.getBackText())) {
            assertTrue(text.hasGlowingText());
            for (int i = 0; i < 4; i++) {
                Component line = text.getMessage(i, false);
                boolean blank = line.getString().isEmpty();
                assertEquals(blank ? null : new ClickEvent.OpenUrl(java.net.URI.create(URL)), line.getStyle().getClickEvent());
                assertEquals(blank ? null : ChatFormatting.WHITE, line.getStyle().color());
            }
        }
        assertTrue(sign.isWaxed());
        assertEquals("§aSign updated. §7Link: §f" + URL, lastMessage());
        // A successful Apply closes the menu and ends the session.
        assertNull(player.containerMenu);
        assertNull(SignEditSession.get(player));
    }

    @Test
    void applyOnBlankSignOrWithMalformedLinkChangesNothing() {
        use(true, true);
        click(SignEditorGui.SLOT_APPLY);
        // On a blank sign with no choice made, Apply sends only a notice.
        assertTrue(lastMessage().startsWith("§eNothing to apply"));

        sign.setText(face("Text"), true);
        use(true, true);
        click(SignEditorGui.INFO_SLOT);
        // A line that is not a link is still taken as pending, but Apply then writes no link and
        // does not wax.
        chat("not a url");
        click(SignEditorGui.SLOT_APPLY);
        assertNull(SignLinker.findUrl(sign));
        assertFalse(sign.isWaxed());
    }

    @Test
    void signButtonOpensSignScreenAndEditorComesBack() {
        sign.setText(face("Old"), false);
        sign.setWaxed(true);
        use(false, true);
        // Slot 23 picks a colour before the sign screen opens, to show that the choice survives
        // the trip.
        click(23);
        // The sign button unwaxes the sign and opens the sign screen on the back, the face the
        // player looks at.
        click(SignEditorGui.SIGN_SLOT);
        assertFalse(sign.isWaxed());
        assertSame(sign, player.textEditSign);
        assertFalse(player.textEditFront);
        // The lines are unchanged and the player is still the allowed editor, so the tick leaves
        // the editor shut.
        tick();
        assertNull(player.containerMenu);

        sign.updateSignText(player, false, List.of("New", "", "", ""));
        tick();
        // Changed lines make the tick reopen the editor with the new text and the colour still
        // selected.
        assertEquals("1: New", lore(SignEditorGui.SIGN_SLOT).get(0));
        assertEquals(List.of("Selected"), lore(23));

        // Done without a change also brings the editor back.
        click(SignEditorGui.SIGN_SLOT);
        sign.updateSignText(player, false, List.of("New", "", "", ""));
        tick();
        assertNotNull(player.containerMenu);
        player.closeContainer();
        assertNull(SignEditSession.get(player));

        use(false, true);
        click(SignEditorGui.SIGN_SLOT);
        // Breaking the sign while its screen is watched makes the tick end the session.
        level.removeBlockEntity(pos);
        tick();
        assertNull(SignEditSession.get(player));
    }

    /**
     * One end-of-tick with a fresh server; the mod's tick handler never reads the server argument.
     */
    static void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(new MinecraftServer());
    }

    @Test
    void removeLinkKeepsTextAndColour() {
        use(true, true);
        click(SignEditorGui.SLOT_REMOVE);
        // Remove Link on a sign without a link only sends a notice.
        assertEquals("§eThat sign has no link.", lastMessage());

        sign.setText(face("Text"), true);
        SignLinker.apply(level, pos, sign, URL, ChatFormatting.RED, false, true);
        use(true, true);
        click(SignEditorGui.SLOT_REMOVE);
        Component line = sign.getFrontText().getMessage(0, false);
        // Removing the link keeps the text and colour and clears the wax.
        assertNull(line.getStyle().getClickEvent());
        assertEquals(ChatFormatting.RED, line.getStyle().color());
        assertEquals("Text", line.getString());
        assertFalse(sign.isWaxed());
    }

    @Test
    void cancelOrCloseEndsTheSession() {
        use(true, true);
        click(SignEditorGui.SLOT_CANCEL);
        assertNull(player.containerMenu);
        assertNull(SignEditSession.get(player));

        use(true, true);
        click(SignEditorGui.INFO_SLOT);
        chat(URL);
        // Closing while a link is awaited ends the session too, so a later cancel is ordinary chat
        // and gets broadcast.
        player.closeContainer();
        assertNull(SignEditSession.get(player));
        assertTrue(chat("cancel"));
    }

    @Test
    void brokenSignClosesTheEditor() {
        use(true, true);
        level.removeBlockEntity(pos);
        // Any click on an editor whose sign is gone sends the notice, closes the menu and ends the
        // session.
        click(19);
        assertEquals("§cThat sign is no longer there.", lastMessage());
        assertNull(player.containerMenu);
        assertNull(SignEditSession.get(player));

        use(true, true);
        click(SignEditorGui.INFO_SLOT);
        level.removeBlockEntity(pos);
        // A link typed after the sign broke is still swallowed, and the session ends.
        assertFalse(chat(URL));
        assertEquals("§cThat sign is no longer there.", lastMessage());
        assertNull(SignEditSession.get(player));
    }

    @Test
    void displayItemsStayButInventoryBehaves() {
        ItemStack paper = new ItemStack(Items.PAPER);
        player.getInventory().setItem(0, paper);
        use(true, true);
        click(0);
        // Clicking a display slot picks nothing up; slot 0 holds a filler named with a single
        // space.
        assertSame(ItemStack.EMPTY, player.containerMenu.getCarried());
        assertEquals(" ", name(0));
        click(SignEditorGui.SIZE);
        // SIZE is inventory slot 0, so the paper is picked up from there, and SIZE plus 1 puts it
        // down in inventory slot 1.
        assertSame(paper, player.containerMenu.getCarried());
        click(SignEditorGui.SIZE + 1);
        assertSame(paper, player.getInventory().getItem(1));
    }
}
