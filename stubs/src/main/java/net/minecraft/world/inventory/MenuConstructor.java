// Stand-in for the Minecraft server.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public interface MenuConstructor {
    /**
     * Returns ChestMenu in this stub, narrower than the server's interface, which returns any
     * AbstractContainerMenu.
     */
    ChestMenu createMenu(int syncId, Inventory inventory, Player player);
}
