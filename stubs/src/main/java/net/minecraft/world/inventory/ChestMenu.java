// Stand-in for the Minecraft server. The container's slots, then the player's 36.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu {
    private final SimpleContainer container;
    private final Inventory playerInventory;
    private final int containerSlots;
    private ItemStack carried = ItemStack.EMPTY;

    public ChestMenu(MenuType type, int syncId, Inventory playerInventory, SimpleContainer container, int rows) {
        this.container = container;
        this.playerInventory = playerInventory;
        containerSlots = rows * 9;
    }

    public SimpleContainer getContainer() {
        return container;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public boolean stillValid(Player player) {
        return true;
    }

    /**
     * Moves nothing here, while Minecraft's shift-click moves the stack between container and
     * inventory.
     */
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /** A plain pick-up or put-down: the clicked slot and the carried stack swap. */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Button and input are ignored, so every click swaps whole stacks without merging or
        // splitting.
        if (slotId < 0) return;
        boolean mine = slotId < containerSlots;
        SimpleContainer slots = mine ? container : playerInventory;
        int index = mine ? slotId : slotId - containerSlots;
        ItemStack held = carried;
        carried = slots.getItem(index);
        slots.setItem(index, held);
    }

    public void removed(Player player) {
    }
}
