/*
 * Edits contest songs. The payload carries the library as text, one song per line with six
 * tab-separated fields, and the constructor parses it into Song records. select copies a song into
 * the editable fields, and all later edits change only those fields. The library list itself stays
 * as received. layout() runs at the start of every render and click, so positions follow the
 * window size. The focused index decides where mouse clicks, key presses and typed characters go,
 * and saving sends the fields in a SaveContestSongPayload.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.contest.ContestSong;
import com.example.companionbonds.network.OpenContestSongEditorPayload;
import com.example.companionbonds.network.SaveContestSongPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * The song library on the left; name, beat, sound, instrument and notes of the picked song on
 * the right. Typing edits the focused text field; Save sends the song to the server.
 */
public final class ContestSongEditorScreen extends class_437 {
    private static final int INK = 0xFF26352C;
    private static final int MUTED_INK = 0xFF667064;
    private static final int PARCHMENT = 0xFFF3E8C8;
    private static final int PAPER = 0xFFFFF7DD;
    private static final int PAPER_ALT = 0xFFF8EDCF;
    private static final int MOSS = 0xFF49654D;
    private static final int DEEP_MOSS = 0xFF304637;
    private static final int SAGE = 0xFF91A77F;
    private static final int GOLD = 0xFFD7AA53;
    private static final int FOCUS = 0xFFFFD77A;

    /**
     * Tab walks these in number order and wraps. The values 1 to 5 also index LABELS and the form
     * rows that rowY positions.
     */
    private static final int FOCUS_LIST = 0, FOCUS_NAME = 1, FOCUS_BEAT = 2, FOCUS_SOUND = 3, FOCUS_INSTRUMENT = 4, FOCUS_NOTES = 5, FOCUS_SAVE = 6;
    private static final int ROW_H = 16;
    /**
     * Each minus, plus or arrow press changes the beat by 10 ms.
     */
    private static final int BEAT_STEP = 10;
    /**
     * Index 0 is empty because the library list has no label in the form column.
     */
    private static final String[] LABELS = {"", "Name", "Beat", "Sound", "Instrument", "Notes"};

    /**
     * Fields are in the same order as the six tab-separated columns of the payload text.
     */
    private record Song(String name, int beatMs, boolean sound, String instrument, String notes, String creator) {
    }

    private final List<Song> songs = new ArrayList<>();
    /**
     * Stays -1 only when the library is empty; the fields below then keep their defaults, and
     * saving creates a new song.
     */
    private int selected = -1;
    /**
     * Index of the first song row shown in the list.
     */
    private int listScroll;
    private int focused = FOCUS_LIST;
    private String name = "";
    private int beatMs = 250;
    private boolean sound = true;
    private String instrument = ContestSong.INSTRUMENTS.get(0);
    private String notes = "";
    private String status = "";

    /**
     * Panel geometry, recomputed by layout() before every use.
     */
    private int px, py, pw, ph, listX, listY, listW, listH, formX, ctrlX, ctrlW, bodyBottom;

    public ContestSongEditorScreen(OpenContestSongEditorPayload payload) {
        super(class_2561.method_43471("screen.companion_bonds.contest_songs"));
        // An empty payload still yields one empty line, which has fewer than six fields and is
        // skipped.
        for (String line : payload.songs().split("\n")) {
            // The limit of -1 keeps empty fields at the end, so a line whose notes and creator are
            // empty still has six fields.
            String[] f = line.split("\t", -1);
            if (f.length < 6) continue;
            int beat;
            try {
                beat = Integer.parseInt(f[1]);
            } catch (NumberFormatException e) {
                // A beat that is not a number falls back to the same 250 ms as a new song.
                beat = 250;
            }
            songs.add(new Song(f[0], beat, Boolean.parseBoolean(f[2]), f[3], f[4], f[5]));
        }
        // This runs before any layout, when listH is still 0; visibleRows then returns 1, which is
        // harmless because the first song needs no scrolling.
        if (!songs.isEmpty()) select(0);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void layout() {
        // The lower bound of 1 keeps sizes positive on very small windows, so later divisions and
        // rectangles stay valid.
        pw = Math.max(1, Math.min(456, field_22789 - 12));
        ph = Math.max(1, Math.min(258, field_22790 - 12));
        px = (field_22789 - pw) / 2;
        py = (field_22790 - ph) / 2;
        bodyBottom = py + ph - 24;
        listX = px + 10;
        listY = py + 48;
        listW = 150;
        listH = Math.max(1, bodyBottom - listY);
        formX = listX + listW + 10;
        ctrlX = formX + 62;
        ctrlW = Math.max(40, px + pw - 10 - ctrlX);
    }

    private int visibleRows() {
        // Rows fit below a 20-pixel header. With the full 258-pixel panel, listH is 186, which
        // gives 166 / 16 = 10 rows.
        return Math.max(1, (listH - 20) / ROW_H);
    }

    private int rowY(int field) {
        // Form rows are 26 pixels apart, so Name is at listY + 4 and Notes at listY + 108.
        return listY + 4 + (field - 1) * 26;
    }

    private void select(int index) {
        selected = index;
        Song song = songs.get(index);
        name = song.name();
        beatMs = song.beatMs();
        sound = song.sound();
        instrument = song.instrument();
        notes = song.notes();
        status = "";
        // Scrolling keeps the selection in view: with 10 rows showing and scroll at 0, selecting
        // song 12 moves the scroll to 3.
        if (selected < listScroll) listScroll = selected;
        if (selected >= listScroll + visibleRows()) listScroll = selected - visibleRows() + 1;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Recomputed each frame so a window resize moves every control at once.
        layout();
        g.method_25294(0, 0, field_22789, field_22790, 0x660B120D);
        g.method_25294(px - 2, py + 3, px + pw + 2, py + ph + 3, 0x66000000);
        g.method_25294(px - 2, py - 2, px + pw + 2, py + ph + 2, DEEP_MOSS);
        g.method_25294(px, py, px + pw, py + ph, PARCHMENT);
        outline(g, px + 3, py + 3, pw - 6, ph - 6, GOLD);
        g.method_25294(px + 7, py + 7, px + pw - 7, py + 40, MOSS);
        outline(g, px + 7, py + 7, pw - 14, 33, 0xFFC7D2A5);
        drawCentered(g, field_22785.getString(), px + pw / 2, py + 11, 0xFFFFF8DF);
        drawCentered(g, songs.size() + " songs in the library", px + pw / 2, py + 25, 0xFFE4EDCE);

        g.method_25294(listX, listY, listX + listW, listY + listH, PAPER_ALT);
        outline(g, listX, listY, listW, listH, focused == FOCUS_LIST ? FOCUS : SAGE);
        g.method_51433(field_22793, "LIBRARY", listX + 7, listY + 5, MOSS, false);
        for (int row = 0; row < visibleRows() && listScroll + row < songs.size(); row++) {
            int index = listScroll + row;
            int ry = listY + 17 + row * ROW_H;
            boolean hover = inside(mouseX, mouseY, listX + 4, ry, listW - 8, ROW_H - 1);
            g.method_25294(listX + 4, ry, listX + listW - 4, ry + ROW_H - 1, index == selected ? 0xFFE0E7C4 : hover ? 0xFFEDF2D7 : PAPER);
            if (index == selected) outline(g, listX + 4, ry, listW - 8, ROW_H - 1, GOLD);
            g.method_51433(field_22793, trim(songs.get(index).name(), listW - 16), listX + 8, ry + 4, INK, false);
        }

        for (int field = FOCUS_NAME; field <= FOCUS_NOTES; field++) {
            g.method_51433(field_22793, LABELS[field], formX, rowY(field) + 4, focused == field ? MOSS : MUTED_INK, false);
        }
        drawField(g, name, rowY(FOCUS_NAME), focused == FOCUS_NAME);
        int by = rowY(FOCUS_BEAT);
        drawButton(g, ctrlX, by, 18, 16, "−", inside(mouseX, mouseY, ctrlX, by, 18, 16), focused == FOCUS_BEAT);
        g.method_25294(ctrlX + 20, by, ctrlX + 80, by + 16, PAPER);
        outline(g, ctrlX + 20, by, 60, 16, SAGE);
        drawCentered(g, beatMs + " ms", ctrlX + 50, by + 4, INK);
        drawButton(g, ctrlX + 82, by, 18, 16, "+", inside(mouseX, mouseY, ctrlX + 82, by, 18, 16), focused == FOCUS_BEAT);
        int sy = rowY(FOCUS_SOUND);
        drawButton(g, ctrlX, sy, 50, 16, sound ? "ON" : "OFF", inside(mouseX, mouseY, ctrlX, sy, 50, 16), focused == FOCUS_SOUND);
        int iy = rowY(FOCUS_INSTRUMENT);
        drawButton(g, ctrlX, iy, 100, 16, "◀ " + instrument + " ▶", inside(mouseX, mouseY, ctrlX, iy, 100, 16), focused == FOCUS_INSTRUMENT);
        drawField(g, notes, rowY(FOCUS_NOTES), focused == FOCUS_NOTES);
        g.method_51433(field_22793, "Pitches 0-24, - for a rest, spaces between", ctrlX, rowY(FOCUS_NOTES) + 20, MUTED_INK, false);

        Song current = selected >= 0 ? songs.get(selected) : null;
        // The creator is shown only while the trimmed name still matches the picked song, ignoring
        // case; after a rename the form reads as a new song.
        String owner = current != null && current.name().equalsIgnoreCase(name.trim()) ? "Song by " + current.creator() : "New song";
        // A status message replaces the owner line until select clears it.
        g.method_51433(field_22793, trim(status.isEmpty() ? owner : status, ctrlW - 20), formX, bodyBottom - 15, status.isEmpty() ? MUTED_INK : MOSS, false);
        drawButton(g, saveX(), bodyBottom - 20, 60, 18, "Save", inside(mouseX, mouseY, saveX(), bodyBottom - 20, 60, 18), focused == FOCUS_SAVE);

        g.method_51433(field_22793, "Tab next • ↑↓ songs • ←→ change • Enter save • Esc close", px + 12, py + ph - 16, MUTED_INK, false);
    }

    private int saveX() {
        return px + pw - 10 - 60;
    }

    /** A text box showing the end of its text, with a caret when focused. */
    private void drawField(class_332 g, String text, int fy, boolean isFocused) {
        g.method_25294(ctrlX, fy, ctrlX + ctrlW, fy + 16, PAPER);
        outline(g, ctrlX, fy, ctrlW, 16, isFocused ? FOCUS : SAGE);
        String shown = text + (isFocused ? "_" : "");
        while (!shown.isEmpty() && field_22793.method_1727(shown) > ctrlW - 8) shown = shown.substring(1);
        g.method_51433(field_22793, shown, ctrlX + 4, fy + 4, INK, false);
    }

    private void drawButton(class_332 g, int bx, int by, int bw, int bh, String text, boolean hovered, boolean isFocused) {
        g.method_25294(bx, by, bx + bw, by + bh, isFocused ? FOCUS : DEEP_MOSS);
        g.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, hovered || isFocused ? 0xFFFFE7A7 : 0xFFE5EDCF);
        drawCentered(g, text, bx + bw / 2, by + (bh - 8) / 2, INK);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        layout();
        // The hit area spans every visible row. A click below the last song still focuses the list
        // but selects nothing.
        if (inside(mouseX, mouseY, listX + 4, listY + 17, listW - 8, visibleRows() * ROW_H)) {
            // The cast applies to the pixel offset before the division, so 35 pixels below the
            // first row's top is row 2, shown as song listScroll + 2.
            int index = listScroll + (int) (mouseY - listY - 17) / ROW_H;
            focused = FOCUS_LIST;
            if (index < songs.size()) select(index);
            return true;
        }
        // Clicking a text field only moves focus; the buttons act at once without moving focus.
        if (inside(mouseX, mouseY, ctrlX, rowY(FOCUS_NAME), ctrlW, 16)) focused = FOCUS_NAME;
        else if (inside(mouseX, mouseY, ctrlX, rowY(FOCUS_NOTES), ctrlW, 16)) focused = FOCUS_NOTES;
        else if (inside(mouseX, mouseY, ctrlX, rowY(FOCUS_BEAT), 18, 16)) changeBeat(-1);
        else if (inside(mouseX, mouseY, ctrlX + 82, rowY(FOCUS_BEAT), 18, 16)) changeBeat(1);
        else if (inside(mouseX, mouseY, ctrlX, rowY(FOCUS_SOUND), 50, 16)) activate(FOCUS_SOUND);
        else if (inside(mouseX, mouseY, ctrlX, rowY(FOCUS_INSTRUMENT), 100, 16)) cycleInstrument(1);
        else if (inside(mouseX, mouseY, saveX(), bodyBottom - 20, 60, 18)) activate(FOCUS_SAVE);
        else return false;
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Each wheel event moves one row. Scrolling down, a negative vertical value, moves
        // forward, clamped between 0 and the last full page.
        listScroll = Math.max(0, Math.min(Math.max(0, songs.size() - visibleRows()), listScroll + (vertical < 0 ? 1 : -1)));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Backspace, arrows and Space act differently while a text field has focus.
        boolean typing = focused == FOCUS_NAME || focused == FOCUS_NOTES;
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            // Shift reverses the direction, and floorMod turns -1 back into FOCUS_SAVE.
            focused = Math.floorMod(focused + (class_437.method_25442() ? -1 : 1), FOCUS_SAVE + 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && typing) {
            if (focused == FOCUS_NAME && !name.isEmpty()) name = name.substring(0, name.length() - 1);
            if (focused == FOCUS_NOTES && !notes.isEmpty()) notes = notes.substring(0, notes.length() - 1);
            return true;
        }
        if ((keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_DOWN) && !songs.isEmpty()) {
            focused = FOCUS_LIST;
            // Up and Down work from any focus, even while typing, and wrap around the library.
            // They overwrite unsaved edits, because select reloads every field.
            select(Math.floorMod(selected + (keyCode == GLFW.GLFW_KEY_DOWN ? 1 : -1), songs.size()));
            return true;
        }
        // Outside text fields the arrows are always consumed, even on the list or Save, where they
        // change nothing.
        if ((keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) && !typing) {
            int direction = keyCode == GLFW.GLFW_KEY_RIGHT ? 1 : -1;
            if (focused == FOCUS_BEAT) changeBeat(direction);
            else if (focused == FOCUS_INSTRUMENT) cycleInstrument(direction);
            else if (focused == FOCUS_SOUND) sound = !sound;
            return true;
        }
        // Enter saves from any focus, including a text field.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            activate(FOCUS_SAVE);
            return true;
        }
        // Space in a text field is typed as a character instead.
        if (keyCode == GLFW.GLFW_KEY_SPACE && !typing) {
            // activate handles only Sound, Instrument and Save, so Space on the list or the beat
            // does nothing.
            activate(focused);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Any non-control character is accepted for the name, up to ContestSong.MAX_NAME_LENGTH.
        if (focused == FOCUS_NAME && !Character.isISOControl(chr) && name.length() < ContestSong.MAX_NAME_LENGTH) {
            name += chr;
            return true;
        }
        // Notes take only digits, '-' and spaces, up to three characters per note, such as "24 "
        // for a two-digit pitch and its separator.
        if (focused == FOCUS_NOTES && (Character.isDigit(chr) || chr == '-' || chr == ' ') && notes.length() < ContestSong.MAX_NOTES * 3) {
            notes += chr;
            return true;
        }
        return false;
    }

    private void activate(int control) {
        if (control == FOCUS_SOUND) sound = !sound;
        else if (control == FOCUS_INSTRUMENT) cycleInstrument(1);
        else if (control == FOCUS_SAVE) {
            // A blank name blocks sending and only sets the status line.
            if (name.isBlank()) {
                status = "Give the song a name first.";
                return;
            }
            // Name and notes are trimmed before sending; beyond the typing filter, the note text
            // is not checked here.
            ContestClientPackets.send(new SaveContestSongPayload(name.trim(), beatMs, sound, instrument, notes.trim()));
            status = "Sent " + name.trim() + " to the server.";
        }
    }

    private void changeBeat(int direction) {
        // The beat is clamped to ContestSong's range, so repeated presses stop at the limits.
        beatMs = Math.max(ContestSong.MIN_BEAT_MS, Math.min(ContestSong.MAX_BEAT_MS, beatMs + direction * BEAT_STEP));
    }

    private void cycleInstrument(int direction) {
        List<String> all = ContestSong.INSTRUMENTS;
        // An instrument missing from the list gives an indexOf of -1: going forward picks index 0,
        // and going back picks size - 2 through floorMod.
        instrument = all.get(Math.floorMod(all.indexOf(instrument) + direction, all.size()));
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

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        // The right and bottom edges are excluded, so neighbouring controls never share a pixel.
        return mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh;
    }

    private void outline(class_332 g, int ox, int oy, int ow, int oh, int color) {
        // Draws the four 1-pixel edges just inside the given box.
        g.method_25294(ox, oy, ox + ow, oy + 1, color);
        g.method_25294(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.method_25294(ox, oy, ox + 1, oy + oh, color);
        g.method_25294(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }
}
