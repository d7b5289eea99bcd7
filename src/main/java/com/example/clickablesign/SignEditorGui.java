/*
 * Lays out the 54-slot chest screen used to edit a sign, filling a SimpleContainer with named item
 * stacks that carry lore and act as buttons. open() builds the container, fills it through
 * refresh() and hands that same container to a SignEditorMenu, which calls refresh() again after
 * each toggle so the screen follows the session. Colour swatches are defined in two parallel
 * structures: SWATCHES fixes the colour order and SWATCH_SLOTS gives the slot for each position,
 * and colorForSlot() maps a clicked slot back through the same index. Item lookups by id go
 * through a registry cache that is filled on first use.
 */
package com.example.clickablesign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.entity.SignBlockEntity;

/**
 * Builds the Sign Editor chest GUI (six rows, 54 slots).
 * Clicks are NOT handled here (see {@link SignEditorMenu}); this class only lays out items.
 */
public class SignEditorGui {

    /**
     * Six rows of nine. SignEditorMenu treats slot ids below this as GUI buttons and every id from
     * here up as the player's own inventory.
     */
    public static final int SIZE = 54;

    // Layout slots.
    public static final int SIGN_SLOT        = 2;   // open the vanilla sign editor
    public static final int GLOW_SLOT        = 4;   // glow ink sac toggle
    public static final int INFO_SLOT        = 6;   // shows the current link URL
    /**
     * These are bottom-row positions: with 54 slots the last row spans 45 to 53, so these are its
     * third, seventh and ninth slots.
     */
    public static final int SLOT_REMOVE      = 47;
    public static final int SLOT_CANCEL      = 51;
    public static final int SLOT_APPLY       = 53;

    /** Each ChatFormatting → the item id shown as its swatch, in display order. */
    public static final Map<ChatFormatting, String> SWATCHES = new LinkedHashMap<>();
    static {
        // Insertion order matters because refresh() and colorForSlot() both pair the i-th key with
        // SWATCH_SLOTS[i]. WHITE therefore lands in slot 19, and GREEN, the ninth entry, lands in
        // slot 28. The values are registry ids resolved through byId().
        SWATCHES.put(ChatFormatting.WHITE,        "minecraft:white_dye");
        SWATCHES.put(ChatFormatting.GRAY,         "minecraft:light_gray_dye");
        SWATCHES.put(ChatFormatting.DARK_GRAY,    "minecraft:gray_dye");
        SWATCHES.put(ChatFormatting.BLACK,        "minecraft:black_dye");
        SWATCHES.put(ChatFormatting.DARK_RED,     "minecraft:red_dye");
        SWATCHES.put(ChatFormatting.RED,          "minecraft:pink_dye");
        SWATCHES.put(ChatFormatting.GOLD,         "minecraft:orange_dye");
        SWATCHES.put(ChatFormatting.YELLOW,       "minecraft:yellow_dye");
        SWATCHES.put(ChatFormatting.GREEN,        "minecraft:lime_dye");
        SWATCHES.put(ChatFormatting.DARK_GREEN,   "minecraft:green_dye");
        SWATCHES.put(ChatFormatting.AQUA,         "minecraft:light_blue_dye");
        SWATCHES.put(ChatFormatting.DARK_AQUA,    "minecraft:cyan_dye");
        SWATCHES.put(ChatFormatting.BLUE,         "minecraft:blue_dye");
        // This is not a dye id, so swatchName() keeps the whole path and labels the swatch "Lapis
        // Lazuli".
        SWATCHES.put(ChatFormatting.DARK_BLUE,    "minecraft:lapis_lazuli");
        SWATCHES.put(ChatFormatting.LIGHT_PURPLE, "minecraft:magenta_dye");
        SWATCHES.put(ChatFormatting.DARK_PURPLE,  "minecraft:purple_dye");
    }

    /** Items looked up by registry id, falling back to a given item when the id is missing. */
    private static final Map<String, Item> ITEM_BY_ID = new HashMap<>();
    private static Item byId(String id, Item fallback) {
        // The cache is filled once, on the first call, from the whole item registry; later calls
        // only read it. Keys are the registry key turned into text, in the same namespace:path
        // form that callers pass.
        if (ITEM_BY_ID.isEmpty()) {
            for (Item item : BuiltInRegistries.ITEM) {
                ITEM_BY_ID.put(String.valueOf(BuiltInRegistries.ITEM.getKey(item)), item);
            }
        }
        Item found = ITEM_BY_ID.get(id);
        // An id that is absent from the registry yields the caller's fallback, such as paper for a
        // swatch, rather than null.
        return found != null ? found : fallback;
    }

    /** Slots for the colour swatches, in the same order as {@link #SWATCHES}. */
    public static final int[] SWATCH_SLOTS = new int[] {
            19, 20, 21, 22, 23, 24, 25, 26,   // row 3
            28, 29, 30, 31, 32, 33, 34, 35    // row 4
    };

    /** Which ChatFormatting a given slot represents, or null if it isn't a swatch. */
    public static ChatFormatting colorForSlot(int slot) {
        // The key list is rebuilt on each call. With 16 slots and 16 colours, every swatch slot
        // maps to a colour; slot 28 (index 8) returns GREEN.
        List<ChatFormatting> order = new ArrayList<>(SWATCHES.keySet());
        for (int i = 0; i < SWATCH_SLOTS.length && i < order.size(); i++) {
            if (SWATCH_SLOTS[i] == slot) return order.get(i);
        }
        // This is returned for filler and button slots, and SignEditorMenu then falls through to
        // its bottom-row switch.
        return null;
    }

    /** Opens the GUI for a player about to edit the given sign. */
    public static void open(ServerPlayer player, ServerLevel level, BlockPos pos,
                            SignBlockEntity sign, SignEditSession session) {
        // The menu factory below captures this same container instance, so later refresh() calls
        // from the menu change what the player sees.
        SimpleContainer container = new SimpleContainer(SIZE);
        refresh(container, sign, session);

        player.openMenu(new SimpleMenuProvider(
                (syncId, inv, p) -> new SignEditorMenu(syncId, inv, container, level, pos, session),
                Component.literal("Sign Editor")
        ));
    }

    /** Rebuilds every item in the container from the current sign + session state. */
    public static void refresh(SimpleContainer container, SignBlockEntity sign, SignEditSession session) {
        // Every slot first gets its own copy of the gray pane so that no two slots share one
        // stack; the buttons written afterwards overwrite their slots.
        ItemStack filler = button(byId("minecraft:gray_stained_glass_pane", Items.PAPER), " ", ChatFormatting.GRAY);
        for (int i = 0; i < SIZE; i++) container.setItem(i, filler.copy());

        // Show whichever face the sign is actually written on (front preferred).
        String[] front = SignLinker.readLines(sign.getFrontText());
        String[] back  = SignLinker.readLines(sign.getBackText());
        // The back face is shown only when the front has no visible text and the back has some. If
        // both faces are blank, the front's empty lines are listed.
        boolean useBack = allBlank(front) && !allBlank(back);
        String[] lines = useBack ? back : front;

        List<Component> signLore = new ArrayList<>();
        // readLines always returns four entries, one per sign line, so indexes 0 to 3 stay in
        // range. Blank lines are shown as "(empty)" in dark gray.
        for (int i = 0; i < 4; i++) {
            boolean blank = lines[i] == null || lines[i].isBlank();
            signLore.add(lore(
                    (i + 1) + ": " + (blank ? "(empty)" : lines[i]),
                    blank ? ChatFormatting.DARK_GRAY : ChatFormatting.YELLOW));
        }
        signLore.add(lore("", ChatFormatting.GRAY));
        signLore.add(lore("Click to edit all four lines", ChatFormatting.GRAY));
        signLore.add(lore("(opens the sign screen)", ChatFormatting.DARK_GRAY));

        ItemStack signButton = button(Items.OAK_SIGN, "Sign Text", ChatFormatting.WHITE);
        signButton.set(DataComponents.LORE, new ItemLore(signLore));
        container.setItem(SIGN_SLOT, signButton);

        String existing = SignLinker.findUrl(sign);
        List<Component> info = new ArrayList<>();
        // The current link is read from either face of the placed sign. The "Will become" lines
        // appear only when the session already holds a pending URL.
        info.add(lore(existing == null ? "No link set" : trim(existing),
                existing == null ? ChatFormatting.DARK_GRAY : ChatFormatting.AQUA));
        if (session.url() != null) {
            info.add(lore("Will become:", ChatFormatting.GRAY));
            info.add(lore(trim(session.url()), ChatFormatting.GREEN));
        }
        info.add(lore("Click to type a link", ChatFormatting.GRAY));

        ItemStack infoStack = button(Items.WRITABLE_BOOK, "Link", ChatFormatting.AQUA);
        infoStack.set(DataComponents.LORE, new ItemLore(info));
        container.setItem(INFO_SLOT, infoStack);

        // The item, label and colour all follow session.glow(), so each toggle in the menu
        // followed by refresh() swaps the ink sac for a glow ink sac.
        ItemStack glow = button(session.glow() ? Items.GLOW_INK_SAC : Items.INK_SAC,
                "Glowing Text: " + (session.glow() ? "ON" : "OFF"),
                session.glow() ? ChatFormatting.GREEN : ChatFormatting.GRAY);
        glow.set(DataComponents.LORE, new ItemLore(List.of(
                lore("Makes the text glow and stay", ChatFormatting.GRAY),
                lore("readable in the dark.", ChatFormatting.GRAY),
                lore("Click to toggle", ChatFormatting.DARK_GRAY))));
        container.setItem(GLOW_SLOT, glow);

        // Colour swatches.
        List<ChatFormatting> order = new ArrayList<>(SWATCHES.keySet());
        for (int i = 0; i < SWATCH_SLOTS.length && i < order.size(); i++) {
            ChatFormatting color = order.get(i);
            ItemStack swatch = button(byId(SWATCHES.get(color), Items.PAPER),
                    swatchName(SWATCHES.get(color)), color);
            // Only the swatch equal to the session colour gets the "Selected" line; a null session
            // colour marks no swatch.
            if (session.color() == color) {
                swatch.set(DataComponents.LORE, new ItemLore(List.of(lore("Selected", ChatFormatting.GREEN))));
            }
            container.setItem(SWATCH_SLOTS[i], swatch);
        }

        // Bottom row.
        ItemStack remove = button(Items.BARRIER, "Remove Link", ChatFormatting.RED);
        remove.set(DataComponents.LORE, new ItemLore(List.of(
                lore("Clears the link, keeps the text", ChatFormatting.GRAY))));
        container.setItem(SLOT_REMOVE, remove);

        // Falls back to a barrier if the red wool id is not in the registry.
        container.setItem(SLOT_CANCEL, button(byId("minecraft:red_wool", Items.BARRIER), "Cancel", ChatFormatting.RED));

        ItemStack apply = button(byId("minecraft:lime_wool", Items.EMERALD), "Apply", ChatFormatting.GREEN);
        apply.set(DataComponents.LORE, new ItemLore(List.of(
                lore("Applies the link and colour to", ChatFormatting.GRAY),
                lore("every line that has text.", ChatFormatting.GRAY))));
        container.setItem(SLOT_APPLY, apply);
    }

    private static boolean allBlank(String[] lines) {
        for (String l : lines) if (l != null && !l.isBlank()) return false;
        return true;
    }

    private static String trim(String s) {
        // Caps the displayed length at 30 characters: a 40-character URL becomes its first 27
        // characters plus "...", exactly 30, while a 30-character URL is shown unchanged.
        return s.length() > 30 ? s.substring(0, 27) + "..." : s;
    }

    /** "minecraft:light_blue_dye" → "Light Blue". */
    private static String swatchName(String id) {
        String name = id;
        int colon = name.indexOf(':');
        // Drops the namespace and a trailing _dye, so "minecraft:light_gray_dye" becomes
        // light_gray and then "Light Gray".
        if (colon >= 0) name = name.substring(colon + 1);
        if (name.endsWith("_dye")) name = name.substring(0, name.length() - "_dye".length());
        return prettify(name);
    }

    private static String prettify(String name) {
        String[] parts = name.split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!sb.isEmpty()) sb.append(' ');
            // Capitalises the first letter of each underscore-separated word and joins the words
            // with single spaces.
            sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        }
        return sb.toString();
    }

    private static Component lore(String text, ChatFormatting color) {
        // Italics are turned off explicitly because vanilla renders lore lines in italics unless
        // the style says otherwise.
        return Component.literal(text).withStyle(s -> s.withColor(color).withItalic(false));
    }

    private static ItemStack button(Item item, String name, ChatFormatting color) {
        ItemStack stack = new ItemStack(item);
        // Sets the item-name component, which replaces the item's default name in its tooltip.
        stack.set(DataComponents.ITEM_NAME,
                Component.literal(name).withStyle(s -> s.withColor(color).withItalic(false)));
        return stack;
    }
}
