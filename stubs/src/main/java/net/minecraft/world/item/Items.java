// Stand-in for the Minecraft server.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    public static final Item PAPER = register("paper");
    public static final Item OAK_SIGN = register("oak_sign");
    public static final Item WRITABLE_BOOK = register("writable_book");
    public static final Item INK_SAC = register("ink_sac");
    public static final Item GLOW_INK_SAC = register("glow_ink_sac");
    public static final Item BARRIER = register("barrier");
    public static final Item EMERALD = register("emerald");

    static {
        // These items are registered but get no constant, unlike the matching fields of
        // Minecraft's Items.
        for (String id : new String[] {"white_dye", "light_gray_dye", "gray_dye", "black_dye", "red_dye",
                "pink_dye", "orange_dye", "yellow_dye", "lime_dye", "green_dye", "light_blue_dye", "cyan_dye",
                "blue_dye", "lapis_lazuli", "magenta_dye", "purple_dye", "gray_stained_glass_pane",
                "red_wool", "lime_wool"}) {
            register(id);
        }
    }

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register("minecraft:" + id, new Item());
    }
}
