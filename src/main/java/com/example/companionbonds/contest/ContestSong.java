/*
 * Holds one practice song and normalizes its inputs on construction. Control characters are
 * stripped from the name, which is cut to 32 characters. The beat is clamped to 150..1000 ms, an
 * unknown instrument becomes the first listed one, and the note string is rebuilt from the valid
 * tokens only. length and noteCount re-split that single-space-joined string on each call, so they
 * depend on the constructor's format. Creator fields are set separately through setCreator, and
 * isCreatedBy compares them against a UUID's string form.
 */
package com.example.companionbonds.contest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One practice song: notes are note-block pitches 0..24 or "-" for a rest, one per beat.
 */
public final class ContestSong {
    /**
     * The first entry is the fallback for any instrument name not in this list.
     */
    public static final List<String> INSTRUMENTS = List.of("harp", "bell", "flute", "chime", "xylophone", "guitar", "bass", "pling");
    public static final int MAX_NAME_LENGTH = 32;
    public static final int MIN_BEAT_MS = 150;
    public static final int MAX_BEAT_MS = 1000;
    public static final int MAX_NOTES = 32;

    public String name;
    public int beatMs;
    public boolean soundEnabled;
    public String instrument;
    public String notes;
    public String creatorUuid;
    public String creatorName;

    public ContestSong(String name, int beatMs, boolean soundEnabled, String instrument, String notes) {
        String cleaned = name == null ? "" : name.replaceAll("\\p{Cntrl}", "").trim();
        // Trims again after cutting, so a name cut right after a space does not end in one.
        this.name = cleaned.length() > MAX_NAME_LENGTH ? cleaned.substring(0, MAX_NAME_LENGTH).trim() : cleaned;
        // For example, 100 becomes 150 and 2000 becomes 1000.
        this.beatMs = Math.max(MIN_BEAT_MS, Math.min(MAX_BEAT_MS, beatMs));
        this.soundEnabled = soundEnabled;
        String lower = instrument == null ? "" : instrument.trim().toLowerCase(Locale.ROOT);
        // The match is case-insensitive because the name was lowercased above; null, blank or
        // unlisted names become "harp".
        this.instrument = INSTRUMENTS.contains(lower) ? lower : INSTRUMENTS.get(0);
        this.notes = String.join(" ", tokens(notes));
    }

    /** Pitches 0..24 (out-of-range numbers clamped) and rests; anything else is dropped. */
    private static List<String> tokens(String raw) {
        List<String> out = new ArrayList<>();
        if (raw == null) return out;
        // Blank input splits into one empty token, which fails to parse and is dropped, so notes
        // ends up "".
        for (String token : raw.trim().split("\\s+")) {
            // Only kept tokens count toward the cap: with 40 valid tokens, the first 32 are kept.
            if (out.size() >= MAX_NOTES) break;
            if (token.equals("-")) {
                out.add(token);
                continue;
            }
            try {
                // For example, "30" gives "24", "-3" gives "0" and "07" gives "7".
                out.add(Integer.toString(Math.max(0, Math.min(24, Integer.parseInt(token)))));
            } catch (NumberFormatException ignored) {
                // not a pitch
            }
        }
        return out;
    }

    /** Beats, rests included. */
    public int length() {
        // The empty check is needed because "".split(" ") yields one empty element, which would
        // count as one beat.
        return notes.isEmpty() ? 0 : notes.split(" ").length;
    }

    /** Notes to hit, rests left out. */
    public int noteCount() {
        int count = 0;
        for (String token : notes.isEmpty() ? new String[0] : notes.split(" ")) if (!token.equals("-")) count++;
        return count;
    }

    public void setCreator(String creatorUuid, String creatorName) {
        this.creatorUuid = creatorUuid;
        this.creatorName = creatorName;
    }

    public boolean isCreatedBy(UUID uuid) {
        // A null creatorUuid never matches.
        return uuid != null && uuid.toString().equals(creatorUuid);
    }

    public String creatorLabel() {
        return creatorName == null || creatorName.isBlank() ? "the server" : creatorName;
    }
}
