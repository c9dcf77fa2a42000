package name.modid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * the camera sink. a non-pausing screen that stays open for a fixed span
 * (given in ticks, measured in wall-clock millis) while the camera follows
 * the departing speaker. there is no click or esc to dismiss it; it closes
 * itself when the time is up.
 */
public class DepartureScreen extends Screen {

    private final int speakerId;
    private final long endsAt;

    public DepartureScreen(int speakerId, int ticks) {
        super(Component.literal("Departure"));
        this.speakerId = speakerId;
        this.endsAt = System.currentTimeMillis() + ticks * 50L;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {}

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) { onClose(); return; }

        Entity him = mc.level.getEntity(speakerId);
        // the watch ends by itself once the span has elapsed
        if (System.currentTimeMillis() >= endsAt) { onClose(); return; }
        if (him != null) follow(mc, him);

        int bar = Math.min(48, height / 8);
        g.fill(0, 0, width, bar, 0xFF000000);
        g.fill(0, height - bar, width, height, 0xFF000000);

        String line = "you watch him go";
        g.text(font, line, (width - font.width(line)) / 2, height - bar + 14, 0xFF9A9A9A, true);
    }

    private long lastEase = System.currentTimeMillis();

    /**
     * eases the player's yaw and pitch toward the departing speaker so he
     * stays in frame for the span.
     */
    private void follow(Minecraft mc, Entity him) {
        long now = System.currentTimeMillis();
        float dt = Math.min(0.1f, (now - lastEase) / 1000f);
        lastEase = now;
        float ease = Math.min(1f, dt * 4f);
        double dx = him.getX() - mc.player.getX();
        double dy = him.getEyeY() - mc.player.getEyeY();
        double dz = him.getZ() - mc.player.getZ();
        double flat = Math.sqrt(dx * dx + dz * dz);
        float wantYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float wantPitch = (float) -Math.toDegrees(Math.atan2(dy, flat));
        float yawDelta = Mth.wrapDegrees(wantYaw - mc.player.getYRot());
        mc.player.setYRot(mc.player.getYRot() + yawDelta * ease);
        mc.player.setXRot(mc.player.getXRot() + (wantPitch - mc.player.getXRot()) * ease);
        mc.player.yRotO = mc.player.getYRot();
        mc.player.xRotO = mc.player.getXRot();
    }
}
