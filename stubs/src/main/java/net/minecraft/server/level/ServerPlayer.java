// Stand-in for the Minecraft server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.entity.SignBlockEntity;

public class ServerPlayer extends Player {
    /** Every system message sent to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    public ChestMenu containerMenu;
    /** The sign and face the sign screen is open on. */
    public SignBlockEntity textEditSign;
    public boolean textEditFront;

    public ServerPlayer(String name) {
        super(name);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public void openMenu(SimpleMenuProvider provider) {
        closeContainer();
        // The sync id is always 1 here, while Minecraft's counts ids up for each opened menu.
        containerMenu = provider.menuConstructor().createMenu(1, getInventory(), this);
    }

    public void closeContainer() {
        ChestMenu menu = containerMenu;
        containerMenu = null;
        if (menu != null) menu.removed(this);
    }

    public void openTextEdit(SignBlockEntity sign, boolean front) {
        textEditSign = sign;
        textEditFront = front;
    }
}
