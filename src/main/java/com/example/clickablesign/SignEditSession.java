package com.example.clickablesign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * One player's open Sign Editor: the sign it edits and the choices not yet applied.
 */
public class SignEditSession {

    public enum Awaiting { URL }

    private static final Map<UUID, SignEditSession> SESSIONS = new HashMap<>();

    final ServerPlayer player;
    final ServerLevel level;
    final BlockPos pos;
    private final boolean back;
    private String url;
    private ChatFormatting color;
    private boolean glow;
    private Awaiting awaiting;
    private String[] watchedLines;
    private boolean watching;

    private SignEditSession(ServerPlayer player, ServerLevel level, BlockPos pos, boolean back, boolean glow) {
        this.player = player;
        this.level = level;
        this.pos = pos;
        this.back = back;
        this.glow = glow;
    }

    /** Starts a session for the player, replacing any older one. */
    public static SignEditSession start(ServerPlayer player, ServerLevel level, BlockPos pos,
                                        boolean back, boolean glow) {
        SignEditSession session = new SignEditSession(player, level, pos, back, glow);
        SESSIONS.put(player.getUUID(), session);
        return session;
    }

    public static SignEditSession get(ServerPlayer player) {
        return SESSIONS.get(player.getUUID());
    }

    /** A copy, so that sessions can end while it is walked. */
    public static List<SignEditSession> all() {
        return new ArrayList<>(SESSIONS.values());
    }

    public static void end(ServerPlayer player) {
        SESSIONS.remove(player.getUUID());
    }

    public String url() { return url; }
    public void setUrl(String url) { this.url = url; }
    public ChatFormatting color() { return color; }
    public void setColor(ChatFormatting color) { this.color = color; }
    public boolean glow() { return glow; }
    public void setGlow(boolean glow) { this.glow = glow; }
    /** True when the player looks at, and edits, the back face. */
    public boolean back() { return back; }
    public Awaiting awaiting() { return awaiting; }
    public void setAwaiting(Awaiting awaiting) { this.awaiting = awaiting; }

    /** Remembers the face's lines as they were when the sign screen opened. */
    public void beginWatching(String[] lines) { watchedLines = lines; }
    public void markScreenOpen() { watching = true; }
    public boolean watchingSignScreen() { return watching; }
    String[] watchedLines() { return watchedLines; }
    void endWatching() { watching = false; }
}
