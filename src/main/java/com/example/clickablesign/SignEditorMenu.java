/*
 * Runs the server side of the sign editor as a six-row chest menu whose top 54 slots are buttons
 * rather than storage. Each click in that range re-fetches the sign at the stored position. It
 * then either changes the shared SignEditSession and redraws the display through
 * SignEditorGui.refresh(), or finishes the edit by calling SignLinker, closing the screen and
 * ending the session. Two buttons hand the player off, one to chat for a link and one to the
 * vanilla sign screen. Both record that hand-off in the session before closing, because removed()
 * ends the session on any close not marked that way.
 */
package com.example.clickablesign;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

/**
 * Server side of the Sign Editor GUI, a six-row {@link ChestMenu}.
 *
 * <p>Clicks in the top 54 slots trigger actions in {@link #clicked} instead of moving items;
 * clicks in the player's own inventory are handled normally.
 */
public class SignEditorMenu extends ChestMenu {

    private final SimpleContainer display;
    private final ServerLevel level;
    private final BlockPos pos;
    private final SignEditSession session;

    public SignEditorMenu(int syncId, Inventory playerInv, SimpleContainer display,
                          ServerLevel level, BlockPos pos, SignEditSession session) {
        // The display container must hold the 54 slots that six rows need; it is the container
        // SignEditorGui filled.
        super(MenuType.GENERIC_9x6, syncId, playerInv, display, 6);
        this.display = display;
        this.level = level;
        this.pos = pos;
        this.session = session;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true, so the validity check never closes the menu; instead, the sign's presence
        // is checked on each top-slot click.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning empty makes shift-clicks move nothing, in either direction between the GUI and
        // the player's inventory.
        return ItemStack.EMPTY;
    }

    private SignBlockEntity sign() {
        BlockEntity be = level.getBlockEntity(pos);
        // The sign is looked up afresh on every use, so a sign broken or replaced since the GUI
        // opened yields null.
        return be instanceof SignBlockEntity s ? s : null;
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput type, Player player) {
        // Only react to clicks inside the top GUI; the player's own inventory below behaves normally.
        if (slotId < 0 || slotId >= SignEditorGui.SIZE) {
            // Negative ids (clicks outside the window) and ids 54 and up (the player's inventory)
            // get normal handling. Top-slot clicks never reach super, so the button items can't be
            // picked up.
            super.clicked(slotId, button, type, player);
            return;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        SignBlockEntity sign = sign();
        // The buttons cannot act without the sign, so the screen closes and the session ends.
        if (sign == null) {
            serverPlayer.sendSystemMessage(Component.literal("§cThat sign is no longer there."));
            serverPlayer.closeContainer();
            SignEditSession.end(serverPlayer);
            return;
        }

        if (slotId == SignEditorGui.SIGN_SLOT) {
            openVanillaSignScreen(serverPlayer, sign);

        } else if (slotId == SignEditorGui.INFO_SLOT) {
            // Awaiting is set before the close because closeContainer() triggers removed(), which
            // would otherwise end the session that the chat reply needs.
            session.setAwaiting(SignEditSession.Awaiting.URL);
            serverPlayer.closeContainer();
            serverPlayer.sendSystemMessage(Component.literal(
                    "§eType the link in chat." +
                    "\n§7Type §fclear§7 to remove it, or §fcancel§7 to go back."));

        } else if (slotId == SignEditorGui.GLOW_SLOT) {
            session.setGlow(!session.glow());
            SignEditorGui.refresh(display, sign, session);

        } else {
            ChatFormatting picked = SignEditorGui.colorForSlot(slotId);
            if (picked != null) {
                // Clicking the colour that is already selected clears it; a null colour makes
                // SignLinker.apply leave existing colours as they are.
                session.setColor(session.color() == picked ? null : picked);
                SignEditorGui.refresh(display, sign, session);

            } else {
                switch (slotId) {
                    case SignEditorGui.SLOT_REMOVE -> {
                        // False when neither face has a link. The player is told either way, and
                        // the menu closes in both cases.
                        boolean ok = SignLinker.removeLink(level, pos, sign);
                        serverPlayer.sendSystemMessage(Component.literal(ok
                                ? "§aLink removed. The text was kept."
                                : "§eThat sign has no link."));
                        serverPlayer.closeContainer();
                        SignEditSession.end(serverPlayer);
                    }
                    case SignEditorGui.SLOT_CANCEL -> {
                        serverPlayer.closeContainer();
                        SignEditSession.end(serverPlayer);
                    }
                    case SignEditorGui.SLOT_APPLY -> {
                        // The last argument waxes the sign once something changed. changed is
                        // false when no face was updated.
                        boolean changed = SignLinker.apply(
                                level, pos, sign, session.url(), session.color(), session.glow(), true);
                        if (changed) {
                            // Falls back to the link already on the sign, so an apply that only
                            // changes colour still reports the link.
                            String url = session.url() != null ? session.url() : SignLinker.findUrl(sign);
                            serverPlayer.sendSystemMessage(Component.literal(
                                    "§aSign updated."
                                    + (url != null ? " §7Link: §f" + url : "")));
                            ClickableSignMod.LOGGER.info("'{}' updated sign at {}",
                                    serverPlayer.getName().getString(), pos.toShortString());
                        } else {
                            serverPlayer.sendSystemMessage(Component.literal(
                                    "§eNothing to apply — write some text on the sign first."));
                        }
                        serverPlayer.closeContainer();
                        SignEditSession.end(serverPlayer);
                    }
                    default -> { /* filler pane — do nothing */ }
                }
            }
        }
    }

    /**
     * Hands the player the real vanilla sign screen for the sign they clicked,
     * unwaxing it first so they can write.
     */
    private void openVanillaSignScreen(ServerPlayer player, SignBlockEntity sign) {
        // A waxed sign can't be edited, so the wax is removed and the block update is sent to
        // clients before the edit screen opens.
        sign.setWaxed(false);
        sign.setChanged();
        level.sendBlockUpdated(pos, sign.getBlockState(), sign.getBlockState(), Block.UPDATE_ALL);

        // The face follows session.back(), and its lines are snapshotted before editing starts.
        SignText facing = session.back() ? sign.getBackText() : sign.getFrontText();
        session.beginWatching(SignLinker.readLines(facing));

        // Vanilla accepts sign edits for this block only from the allowed player. The session
        // records the open screen before the close so that removed() does not end the session.
        sign.setAllowedPlayerEditor(player.getUUID());
        session.markScreenOpen();

        player.closeContainer();
        // The second argument is true for the front face, hence the negation of session.back().
        player.openTextEdit(sign, !session.back());
    }

    @Override
    public void removed(Player player) {
        // Runs on every close, including the closes inside this class's own hand-offs to chat and
        // to the sign screen.
        super.removed(player);
        if (player instanceof ServerPlayer serverPlayer) {
            // Closing the GUI without applying ends the session — unless this close is the
            // one that handed us off to the vanilla sign screen or to chat.
            if (session.awaiting() == null && !session.watchingSignScreen()) {
                SignEditSession.end(serverPlayer);
            }
        }
    }
}
