// Stand-in for the Minecraft server.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class Player {
    private final String name;
    /**
     * A random id for each player, while Minecraft takes it from the game profile.
     */
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory();
    private BlockPos position = new BlockPos(0, 0, 0);
    private boolean shiftKeyDown;

    public Player(String name) {
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public void setPos(BlockPos pos) {
        position = pos;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }
}
