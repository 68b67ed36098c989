/*
 * Plays one practice round of a contest song sent by the server. The constructor turns the
 * payload's note text into a pitch array. The tick handler advances time, plays each beat's sound
 * and ends the round. The key handler marks hits, and rendering draws the same state. beat() is
 * the one clock that all three read, so a hit, the highlighted cell and the sound always refer to
 * the same beat. Once finished is set, ticking and hitting stop and the result has been sent
 * exactly once.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.network.ContestMinigameResultPayload;
import com.example.companionbonds.network.OpenContestMinigamePayload;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/**
 * Contest practice: the song's notes in a row and a cursor that moves one note per beat on the
 * screen's tick. Space on a note counts a hit once; after the last beat the result goes to the
 * server and the score stays on screen until Esc.
 */
public final class ContestMinigameScreen extends class_437 {
    /**
     * Opaque ARGB colours shared by the panel, the lane and the text.
     */
    private static final int INK = 0xFF26352C;
    private static final int MUTED_INK = 0xFF667064;
    private static final int PARCHMENT = 0xFFF3E8C8;
    private static final int PAPER = 0xFFFFF7DD;
    private static final int PAPER_ALT = 0xFFF8EDCF;
    private static final int MOSS = 0xFF49654D;
    private static final int DEEP_MOSS = 0xFF304637;
    private static final int SAGE = 0xFF91A77F;
    private static final int GOLD = 0xFFD7AA53;
    private static final int MISSED = 0xFFB9897E;

    private final OpenContestMinigamePayload payload;
    /** Pitch 0..24 per beat, -1 for a rest. */
    private final int[] pitches;
    /**
     * One flag per beat, so each note can be counted at most once.
     */
    private final boolean[] hit;
    /**
     * Counts only the tokens that parsed as numbers; rests are left out, so the result's
     * denominator is the number of hittable notes.
     */
    private final int notes;
    /**
     * The stat's accent colour, or MOSS when no ContestStat name matches the payload's stat.
     */
    private final int accent;
    private int ticks;
    /**
     * Starts at -1 so the note at beat 0 is played on the first tick.
     */
    private int lastPlayed = -1;
    private int hits;
    private boolean finished;

    public ContestMinigameScreen(OpenContestMinigamePayload payload) {
        super(class_2561.method_43471("screen.companion_bonds.contest_practice"));
        this.payload = payload;
        // A blank note string gives an empty song, which finishes on the first tick and sends 0
        // hits of 0 notes.
        String[] tokens = payload.notes().isBlank() ? new String[0] : payload.notes().trim().split("\\s+");
        this.pitches = new int[tokens.length];
        int count = 0;
        for (int i = 0; i < tokens.length; i++) {
            try {
                // Numbers are clamped, so "30" becomes pitch 24 and "-3" becomes pitch 0 and
                // counts as a note; only a token that fails to parse, such as "-", is a rest.
                pitches[i] = Math.max(0, Math.min(24, Integer.parseInt(tokens[i])));
                count++;
            } catch (NumberFormatException rest) {
                pitches[i] = -1;
            }
        }
        this.hit = new boolean[tokens.length];
        this.notes = count;
        int color = MOSS;
        // ORing in 0xFF000000 makes the stat colour fully opaque; the match ignores case, so
        // "beauty" and "BEAUTY" pick the same stat.
        for (ContestStat stat : ContestStat.values()) if (stat.name().equalsIgnoreCase(payload.stat())) color = 0xFF000000 | stat.accentColor;
        this.accent = color;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private int beat() {
        // Each tick counts as 50 ms. At 250 ms per beat, tick 7 gives 350 / 250 = beat 1. The
        // Math.max guards against a zero or negative beatMs, and the long product avoids overflow
        // on long rounds.
        return (int) (ticks * 50L / Math.max(1, payload.beatMs()));
    }

    @Override
    public void method_25393() {
        if (finished) return;
        ticks++;
        int beat = beat();
        // The round ends on the first tick past the last beat. The result is sent here and never
        // again, because the finished check above returns early from then on.
        if (beat >= pitches.length) {
            finished = true;
            ContestClientPackets.send(new ContestMinigameResultPayload(payload.slot(), payload.stat(), hits, notes));
            return;
        }
        if (beat != lastPlayed) {
            lastPlayed = beat;
            // The note is played once, when its beat starts, not on every tick it lasts.
            playNote(pitches[beat]);
        }
    }

    /** The instrument's note-block sound at the note's pitch, heard by the local player. */
    private void playNote(int pitch) {
        // Nothing is played when sound is off, on rests, or when there is no client or player.
        if (!payload.soundEnabled() || pitch < 0 || field_22787 == null || field_22787.field_1724 == null) return;
        // The note-block sound is looked up by the instrument's name; if the registry has none,
        // the note stays silent.
        class_3414 sound = class_7923.field_41172.method_10223(class_2960.method_60655("minecraft", "block.note_block." + payload.instrument()));
        // Pitch 12 plays at 1.0, pitch 0 at 0.5 and pitch 24 at 2.0: one octave down or up, one
        // semitone per step.
        if (sound != null) field_22787.field_1724.method_5783(sound, 1.0F, (float) Math.pow(2.0, (pitch - 12) / 12.0));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_SPACE) {
            int beat = beat();
            // A hit counts only on a beat that holds a note, that has not been hit yet and that
            // falls before the end, so pressing on a rest or pressing twice adds nothing.
            if (!finished && beat < pitches.length && pitches[beat] >= 0 && !hit[beat]) {
                hit[beat] = true;
                hits++;
            }
            // Space is consumed even when it scores nothing, so it never reaches the base screen.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        int pw = Math.min(420, field_22789 - 12);
        int ph = Math.min(170, field_22790 - 12);
        int px = (field_22789 - pw) / 2;
        int py = (field_22790 - ph) / 2;
        g.method_25294(0, 0, field_22789, field_22790, 0x660B120D);
        g.method_25294(px - 2, py + 3, px + pw + 2, py + ph + 3, 0x66000000);
        g.method_25294(px - 2, py - 2, px + pw + 2, py + ph + 2, DEEP_MOSS);
        g.method_25294(px, py, px + pw, py + ph, PARCHMENT);
        outline(g, px + 3, py + 3, pw - 6, ph - 6, GOLD);

        g.method_25294(px + 7, py + 7, px + pw - 7, py + 40, MOSS);
        outline(g, px + 7, py + 7, pw - 14, 33, 0xFFC7D2A5);
        drawCentered(g, field_22785.getString(), px + pw / 2, py + 11, 0xFFFFF8DF);
        // The first letter is upper-cased for display, so "cute" shows as "Cute"; an empty stat
        // stays empty and avoids substring errors.
        String stat = payload.stat().isEmpty() ? "" : payload.stat().substring(0, 1).toUpperCase(Locale.ROOT) + payload.stat().substring(1);
        drawCentered(g, trim(payload.pokemonName() + " • " + stat + " • " + payload.songName(), pw - 30), px + pw / 2, py + 25, 0xFFE4EDCE);

        // The lane: one cell per beat, a note higher in its cell the higher its pitch.
        int lx = px + 12;
        int ly = py + 50;
        int lw = pw - 24;
        int lh = 62;
        g.method_25294(lx, ly, lx + lw, ly + lh, PAPER);
        outline(g, lx, ly, lw, lh, SAGE);
        // Cells are 4 to 24 pixels wide. A 396-pixel lane gives (396 - 8) / 16 = 24 for 16 beats,
        // and 388 / 40 = 9 for 40 beats.
        int cell = pitches.length == 0 ? lw : Math.max(4, Math.min(24, (lw - 8) / pitches.length));
        // Any space the cells leave over is split on both sides, so the row sits in the middle of
        // the lane.
        int startX = lx + (lw - cell * pitches.length) / 2;
        int beat = beat();
        for (int i = 0; i < pitches.length; i++) {
            int cx = startX + i * cell;
            if (i == beat && !finished) g.method_25294(cx, ly + 3, cx + cell, ly + lh - 3, 0x55D7AA53);
            if (pitches[i] < 0) {
                g.method_25294(cx + 2, ly + lh / 2, cx + cell - 2, ly + lh / 2 + 1, 0xFFC9CCB8);
                continue;
            }
            // Pitch 0 sits at ly + 50 and pitch 24 at ly + 8, which spreads the 25 pitches over 42
            // pixels of the 62-pixel lane.
            int ny = ly + lh - 12 - pitches[i] * (lh - 20) / 24;
            // Hit notes take the accent colour, passed or unfinished-round leftovers show as
            // missed, and upcoming notes stay sage.
            int color = hit[i] ? accent : i < beat || finished ? MISSED : SAGE;
            g.method_25294(cx + 2, ny, cx + cell - 2, ny + 6, color);
        }
        if (!finished && beat < pitches.length) {
            int cx = startX + beat * cell + cell / 2;
            g.method_25294(cx, ly + 1, cx + 1, ly + lh - 1, GOLD);
        }

        g.method_25294(lx, ly + lh + 6, lx + lw, ly + lh + 30, PAPER_ALT);
        outline(g, lx, ly + lh + 6, lw, 24, SAGE);
        String score = finished ? "Score: " + hits + " / " + notes + " notes" : "Hits: " + hits + " / " + notes;
        g.method_51433(field_22793, score, lx + 8, ly + lh + 14, finished ? accent : INK, false);
        String info = payload.beatMs() + " ms • " + payload.instrument() + (payload.soundEnabled() ? "" : " • muted");
        g.method_51433(field_22793, info, lx + lw - field_22793.method_1727(info) - 8, ly + lh + 14, MUTED_INK, false);

        String hint = finished ? "Result sent • Esc close" : "Space on each note • Esc close";
        drawCentered(g, hint, px + pw / 2, py + ph - 16, MUTED_INK);
    }

    private void drawCentered(class_332 g, String text, int centerX, int textY, int color) {
        g.method_51433(field_22793, text, centerX - field_22793.method_1727(text) / 2, textY, color, false);
    }

    private String trim(String value, int maxWidth) {
        if (field_22793.method_1727(value) <= maxWidth) return value;
        String trimmed = value;
        while (!trimmed.isEmpty() && field_22793.method_1727(trimmed + "…") > maxWidth) trimmed = trimmed.substring(0, trimmed.length() - 1);
        return trimmed + "…";
    }

    private void outline(class_332 g, int ox, int oy, int ow, int oh, int color) {
        g.method_25294(ox, oy, ox + ow, oy + 1, color);
        g.method_25294(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.method_25294(ox, oy, ox + 1, oy + oh, color);
        g.method_25294(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }
}
