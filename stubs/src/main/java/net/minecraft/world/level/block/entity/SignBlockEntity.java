// Stand-in for the Minecraft server. The front faces +z.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private boolean waxed;
    private UUID playerWhoMayEdit;

    public SignBlockEntity(BlockPos pos) {
        super(pos);
    }

    public SignText getFrontText() {
        return frontText;
    }

    public SignText getBackText() {
        return backText;
    }

    public void setText(SignText text, boolean front) {
        if (front) frontText = text;
        else backText = text;
    }

    public boolean isWaxed() {
        return waxed;
    }

    public void setWaxed(boolean waxed) {
        this.waxed = waxed;
    }

    public UUID getPlayerWhoMayEdit() {
        return playerWhoMayEdit;
    }

    public void setAllowedPlayerEditor(UUID player) {
        playerWhoMayEdit = player;
    }

    public boolean isFacingFrontText(Player player) {
        // Front always faces +z here and an equal z counts as the back, while Minecraft works it
        // out from the sign's rotation.
        return player.blockPosition().z() > getBlockPos().z();
    }

    /** Done on the sign screen: taken only from the allowed editor of an unwaxed sign. */
    public void updateSignText(Player player, boolean front, List<String> lines) {
        if (waxed || !player.getUUID().equals(playerWhoMayEdit)) return;
        SignText text = front ? frontText : backText;
        for (int i = 0; i < 4; i++) {
            text = text.setMessage(i, Component.literal(lines.get(i)).withStyle(text.getMessage(i, false).getStyle()));
        }
        setText(text, front);
        playerWhoMayEdit = null;
    }
}
