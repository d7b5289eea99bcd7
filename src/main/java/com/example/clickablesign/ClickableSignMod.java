package com.example.clickablesign;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.entity.SignBlockEntity;

/**
 * Entry point: sneak + right-click a sign opens the Sign Editor; chat and the sign screen
 * hand back to it.
 */
public class ClickableSignMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("clickablesign");

    @Override
    public void onInitialize() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // A plain right-click passes, so the game still follows the sign's link.
            if (!(player instanceof ServerPlayer serverPlayer) || !serverPlayer.isShiftKeyDown()
                    || !(world instanceof ServerLevel level)
                    || !(level.getBlockEntity(hit.getBlockPos()) instanceof SignBlockEntity sign)) {
                return InteractionResult.PASS;
            }
            boolean back = !sign.isFacingFrontText(serverPlayer);
            SignEditSession session = SignEditSession.start(serverPlayer, level, hit.getBlockPos(),
                    back, SignLinker.hasGlow(sign, back));
            SignEditorGui.open(serverPlayer, level, hit.getBlockPos(), sign, session);
            // SUCCESS keeps the game's own sign screen shut.
            return InteractionResult.SUCCESS;
        });

        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            SignEditSession session = SignEditSession.get(sender);
            if (session == null || session.awaiting() != SignEditSession.Awaiting.URL) return true;

            // The line is the link typed for the editor, so it is not broadcast.
            session.setAwaiting(null);
            SignBlockEntity sign = signOf(session);
            if (sign == null) return false;
            String text = message.signedContent().trim();
            if (text.equalsIgnoreCase("clear")) {
                session.setUrl(null);
            } else if (!text.equalsIgnoreCase("cancel")) {
                session.setUrl(text);
            }
            SignEditorGui.open(sender, session.level, session.pos, sign, session);
            return false;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (SignEditSession session : SignEditSession.all()) {
                if (!session.watchingSignScreen()) continue;
                SignBlockEntity sign = signOf(session);
                if (sign == null) continue;
                // Done on the sign screen changes the lines or, at the least, clears the allowed editor.
                String[] lines = SignLinker.readLines(session.back() ? sign.getBackText() : sign.getFrontText());
                if (Arrays.equals(lines, session.watchedLines())
                        && session.player.getUUID().equals(sign.getPlayerWhoMayEdit())) continue;
                session.endWatching();
                SignEditorGui.open(session.player, session.level, session.pos, sign, session);
            }
        });
    }

    /** The session's sign, or null after it ended the session because the sign is gone. */
    private static SignBlockEntity signOf(SignEditSession session) {
        if (session.level.getBlockEntity(session.pos) instanceof SignBlockEntity sign) return sign;
        session.player.sendSystemMessage(Component.literal("§cThat sign is no longer there."));
        SignEditSession.end(session.player);
        return null;
    }
}
