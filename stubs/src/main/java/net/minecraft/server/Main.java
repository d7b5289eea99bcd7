// Stand-in for the Minecraft dedicated server with Fabric Loader: loads the mod named in
// fabric.mod.json, then plays one player from standard input, one action a line.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.phys.BlockHitResult;

public final class Main {
    private static final ServerLevel LEVEL = new ServerLevel();
    private static final ServerPlayer PLAYER = new ServerPlayer("Steve");

    /**
     * Unlike the server's own main, this one starts no world or network listener; it plays one
     * player's actions read from standard input until the input ends.
     */
    public static void main(String[] args) throws Exception {
        String modJson = new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes(),
                StandardCharsets.UTF_8);
        // Only the first class named for the main entrypoint is loaded and started, whereas Fabric
        // Loader runs every main entrypoint a mod lists.
        Matcher entry = Pattern.compile("\"main\"\\s*:\\s*\\[?\\s*\"([^\"]+)\"").matcher(modJson);
        if (!entry.find()) throw new IllegalStateException("fabric.mod.json names no main entrypoint");
        ((ModInitializer) Class.forName(entry.group(1)).getDeclaredConstructor().newInstance()).onInitialize();

        MinecraftServer server = new MinecraftServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                act(words[0], rest);
            } catch (RuntimeException e) {
                System.out.println("Bad input: " + line);
            }
            // The server tick fires once after each input line, not twenty times a second as on a
            // running server, so a sign screen finished by write is noticed within the same line.
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            PLAYER.messages.forEach(message -> System.out.println("[message] " + message.getString()));
            PLAYER.messages.clear();
        }
    }

    private static void act(String command, String rest) {
        switch (command) {
            case "place" -> {
                SignBlockEntity sign = new SignBlockEntity(pos(rest));
                LEVEL.setBlockEntity(sign);
                sign.setAllowedPlayerEditor(PLAYER.getUUID());
                PLAYER.openTextEdit(sign, true);
            }
            case "write" -> {
                if (PLAYER.textEditSign == null) {
                    System.out.println("No sign screen is open.");
                    return;
                }
                String[] lines = Arrays.copyOf((rest + "|||").split("\\|", -1), 4);
                PLAYER.textEditSign.updateSignText(PLAYER, PLAYER.textEditFront, List.of(lines));
                PLAYER.textEditSign = null;
            }
            case "use" -> {
                BlockPos pos = pos(rest);
                String side = rest.trim().split("\\s+")[3];
                boolean front = switch (side) {
                    case "front" -> true;
                    case "back" -> false;
                    default -> throw new IllegalArgumentException(side);
                };
                PLAYER.setPos(new BlockPos(pos.x(), pos.y(), pos.z() + (front ? 1 : -1)));
                PLAYER.setShiftKeyDown(true);
                // Blocks can't be used from inside a menu.
                PLAYER.closeContainer();
                UseBlockCallback.EVENT.invoker().interact(PLAYER, LEVEL, InteractionHand.MAIN_HAND,
                        new BlockHitResult(pos));
            }
            case "click" -> {
                if (PLAYER.containerMenu == null) {
                    System.out.println("No menu is open.");
                    return;
                }
                PLAYER.containerMenu.clicked(Integer.parseInt(rest), 0, ContainerInput.PICKUP, PLAYER);
            }
            case "chat" -> {
                if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker()
                        .allowChatMessage(new PlayerChatMessage(rest), PLAYER, new ChatType.Bound())) {
                    System.out.println("<Steve> " + rest);
                }
            }
            case "close" -> PLAYER.closeContainer();
            case "break" -> LEVEL.removeBlockEntity(pos(rest));
            case "show" -> show(pos(rest));
            default -> System.out.println("Unknown command: " + command);
        }
    }

    private static BlockPos pos(String xyz) {
        String[] p = xyz.trim().split("\\s+");
        return new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static void show(BlockPos pos) {
        if (LEVEL.getBlockEntity(pos) instanceof SignBlockEntity sign) {
            face("Front", sign.getFrontText());
            face("Back", sign.getBackText());
            System.out.println("Waxed: " + sign.isWaxed());
        } else {
            System.out.println("No sign at " + pos.toShortString());
        }
        if (PLAYER.containerMenu == null) return;
        SimpleContainer slots = PLAYER.containerMenu.getContainer();
        for (int i = 0; i < slots.getContainerSize(); i++) {
            ItemStack stack = slots.getItem(i);
            Component name = stack.get(DataComponents.ITEM_NAME);
            if (name == null || name.getString().isBlank()) continue;
            ItemLore lore = stack.get(DataComponents.LORE);
            System.out.println("Slot " + i + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " \""
                    + name.getString() + "\"" + (lore == null ? ""
                    : " " + lore.lines().stream().map(Component::getString).toList()));
        }
    }

    private static void face(String label, SignText text) {
        System.out.println(label + " (glow " + text.hasGlowingText() + "):");
        for (int i = 0; i < 4; i++) {
            Component line = text.getMessage(i, false);
            ClickEvent click = line.getStyle().getClickEvent();
            System.out.println("  " + (i + 1) + ": \"" + line.getString() + "\" colour "
                    + line.getStyle().color()
                    + (click instanceof ClickEvent.OpenUrl url ? " link " + url.uri() : ""));
        }
    }
}
