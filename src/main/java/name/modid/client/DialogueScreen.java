/*
 * draws a conversation panel each frame from the options, speaker and transcript held in
 * DoorDialogue, turning the player's camera toward the speaker as it does. each frame rebuilds the
 * row hitboxes and the hovered row, and mouseClicked reads them, so a click acts on the layout of
 * the last drawn frame. a chosen option is sent to the server as an AskPayload. decision ids also
 * mark the conversation concluded and close the screen. closing tells DoorDialogue to stay shut,
 * and removal releases its reference to this screen.
 */
package name.modid.client;

import java.util.ArrayList;
import java.util.List;

import name.modid.human.AskPayload;
import name.modid.human.DialoguePayload;
import name.modid.human.Questions;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * the conversation screen. a non-pausing panel set over the lower part of
 * the world, showing the speaker's name, an observation line, the answer
 * options and the last lines of the conversation. the camera eases toward
 * the speaker while it is open. left click picks an answer.
 */
public class DialogueScreen extends Screen {

    /**
     * optionIndex indexes the options list as it was when the frame was drawn, and only the first
     * four rows ever get one.
     */
    private record Hitbox(int x, int y, int w, int h, int optionIndex) {}
    private final List<Hitbox> hitboxes = new ArrayList<>();
    private int hovered = -1;
    /**
     * start of the click guard window.
     */
    private final long openedAt = System.currentTimeMillis();
    /**
     * set at construction, so the first camera step uses a tiny dt instead of a jump.
     */
    private long lastEase = System.currentTimeMillis();

    public DialogueScreen() {
        super(Component.literal("Door"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        // no dimming: the world stays visible behind the panel
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        Minecraft mc = Minecraft.getInstance();
        List<DialoguePayload.Option> opts = DoorDialogue.options();
        // nothing to show without options or a player - skip the frame
        if (opts.isEmpty() || mc.player == null) return;

        easeCameraToSpeaker(mc);

        // cleared first so rows from an older, longer option list can't stay clickable.
        hitboxes.clear();
        hovered = -1;

        // the mercy layout needs exactly two options with SPARE first. any other list gets the
        // plain layout.
        boolean mercy = opts.size() == 2 && opts.get(0).id() == Questions.SPARE; // sparing him leads the mercy choice
        int rows = Math.min(opts.size(), 4);
        int panelW = Math.min(360, width - 40);
        int rowH = 16;
        int headerH = 30;
        // example: four rows give 30 + 64 + 22 = 116 px tall.
        int panelH = headerH + rows * rowH + 22;
        int px = (width - panelW) / 2;
        // lifted above the hotbar
        int py = height - panelH - 44;

        g.fill(px - 1, py - 1, px + panelW + 1, py + panelH + 1, 0xB0000000);
        g.fill(px, py, px + panelW, py + panelH, 0xD8121212);
        g.fill(px, py, px + panelW, py + 2, mercy ? 0xFFB04030 : 0xFF4A4A4A);

        int tx = px + 12;
        int ty = py + 10;

        Entity speaker = mc.level == null ? null : mc.level.getEntity(DoorDialogue.speakerId());
        String name = speaker != null && speaker.getCustomName() != null ? speaker.getCustomName().getString() : "";
        if (!name.isEmpty()) {
            g.text(font, name, tx, ty, 0xFFF0F0F0, true);
        }
        String note = mercy ? "unarmed, on his knees" : DoorDialogue.observation();
        if (!note.isEmpty()) {
            g.text(font, note, tx, ty + 11, mercy ? 0xFFD08070 : 0xFF8A8A8A, true);
        }

        // while he talks, only the decision options stay clickable
        boolean speaking = DoorDialogue.speaking();

        int oy = py + headerH + 6;
        for (int i = 0; i < rows; i++) {
            DialoguePayload.Option o = opts.get(i);
            int rowY = oy + i * rowH;
            boolean live = !speaking || isDecision(o.id());
            // the hover band runs from 3 px above the row text to 5 px short of the next row, and
            // dimmed rows never hover.
            boolean over = live && mouseX >= px + 4 && mouseX <= px + panelW - 4
                    && mouseY >= rowY - 3 && mouseY <= rowY + rowH - 5;
            if (over) hovered = i;
            if (over) g.fill(px + 4, rowY - 3, px + panelW - 4, rowY + rowH - 5, 0x50FFFFFF);

            int color = over ? 0xFFFFE9A8 : live ? 0xFFCFCFCF : 0xFF5E5E5E;
            g.text(font, over ? "> " + o.text() : "  " + o.text(), tx, rowY, color, true);

            // options below 100% show their percentage, colored by how likely they are
            if (o.percent() < 100 && live) {
                String pct = o.percent() + "%";
                // 60 and up is green, 35 to 59 yellow, below 35 red. for example, 40% shows
                // yellow.
                int c = o.percent() >= 60 ? 0xFF7FC77F : o.percent() >= 35 ? 0xFFC9BA6B : 0xFFC77F6B;
                g.text(font, pct, px + panelW - 12 - font.width(pct), rowY, c, true);
            }

            if (live) hitboxes.add(new Hitbox(px + 4, rowY - 3, panelW - 8, rowH, i));
        }

        String hint = mercy ? "esc to walk away" : speaking ? "hes talking" : "esc to step back";
        g.text(font, hint, px + panelW - 12 - font.width(hint), py + panelH - 12, 0xFF6A6A6A, true);

        // the last exchanges, above the box, older lines fainter.
        // player lines start with the player's own name in brackets (chat layout)
        List<String> lines = DoorDialogue.transcript();
        // the block ends 10 px above the panel. six lines start at py - 76.
        int ly = py - 10 - lines.size() * 11;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // the newest line is fully opaque, and each older one loses 38, never below 96. the
            // oldest of six would be 65, so it is held at 96.
            int alpha = Math.max(96, 255 - (lines.size() - 1 - i) * 38);
            boolean mine = line.startsWith("<" + (mc.player == null ? "" : mc.player.getGameProfile().name()) + ">");
            // alpha goes into the top byte, over the rgb tint.
            g.text(font, line, tx, ly + i * 11, (alpha << 24) | (mine ? 0x8FA8D0 : 0xF2EADC), true);
        }
    }

    private void easeCameraToSpeaker(Minecraft mc) {
        if (mc.player == null || mc.level == null) return;
        Entity speaker = mc.level.getEntity(DoorDialogue.speakerId());
        if (speaker == null) return;

        long now = System.currentTimeMillis();
        // dt is capped at 0.1 s, so after a stall one step moves at most 30% of the gap.
        float dt = Math.min(0.1f, (now - lastEase) / 1000f);
        lastEase = now;
        // at 50 ms between frames, ease is 0.15, so the view covers 15% of the remaining angle.
        float ease = Math.min(1f, dt * 3f);

        double dx = speaker.getX() - mc.player.getX();
        double dy = speaker.getEyeY() - mc.player.getEyeY();
        double dz = speaker.getZ() - mc.player.getZ();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // atan2 measures from +x, while minecraft yaw 0 faces +z, hence the 90-degree shift.
        float wantYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // pitch toward his eyes
        float wantPitch = (float) -Math.toDegrees(Math.atan2(dy, flat));

        // wrapping takes the short way round. from 350 to a target of 10, the delta is 20, not
        // -340.
        float yawDelta = Mth.wrapDegrees(wantYaw - mc.player.getYRot());
        mc.player.setYRot(mc.player.getYRot() + yawDelta * ease);
        mc.player.setXRot(mc.player.getXRot() + (wantPitch - mc.player.getXRot()) * ease);
        // previous rotations are matched, so frame interpolation does not blend back toward the
        // old angle.
        mc.player.yRotO = mc.player.getYRot();
        mc.player.xRotO = mc.player.getXRot();
    }

    private static final long CLICK_GUARD_MS = 400;

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // early clicks are swallowed, so the click that caused the opening can't also pick a row.
        if (System.currentTimeMillis() - openedAt < CLICK_GUARD_MS) return true;
        // other buttons get the default handling
        if (event.button() != 0) return super.mouseClicked(event, doubleClick);
        List<DialoguePayload.Option> opts = DoorDialogue.options();
        // the hovered row from the last frame wins. if there is none, the click position is tested
        // against the stored hitboxes.
        int index = hovered;
        if (index < 0) {
            for (Hitbox h : hitboxes) {
                if (event.x() >= h.x() && event.x() <= h.x() + h.w() && event.y() >= h.y() && event.y() <= h.y() + h.h()) {
                    index = h.optionIndex();
                    break;
                }
            }
        }
        // an index past the current list, because the options shrank since the frame, falls
        // through to default handling.
        if (index < 0 || index >= opts.size()) return super.mouseClicked(event, doubleClick);
        int id = opts.get(index).id();
        ClientPlayNetworking.send(new AskPayload(DoorDialogue.speakerId(), id));
        // the mercy choices and come in end the conversation and close this screen
        if (id == Questions.SPARE || id == Questions.KILL) {
            DoorDialogue.concludeMercy();
            onClose();
        } else if (id == Questions.COME_IN) {
            DoorDialogue.conclude();
            onClose();
        }
        return true;
    }

    /** the four decision ids */
    private static boolean isDecision(int id) {
        // these stay clickable while the speaker is talking.
        return id == Questions.COME_IN || id == Questions.GO_AWAY || id == Questions.SPARE || id == Questions.KILL;
    }

    @Override
    public void onClose() {
        // dismiss blocks auto-reopening until new options change the signature, and drops the held
        // screen reference.
        DoorDialogue.dismiss();
        super.onClose();
    }

    @Override
    public void removed() {
        // only clears the held reference if it still points at this screen.
        DoorDialogue.forget(this);
        super.removed();
    }
}
