package com.example.companionbonds.contest;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.mark.Marks;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;

import java.util.List;
import java.util.Locale;

/**
 * The mod's Cobblemon marks (ribbons and partner titles) and the custom titles and effects an
 * operator writes into the bond data.
 */
public final class ContestRibbonBridge {
    public static final String CUSTOM_TITLE_ID = CompanionBonds.MOD_ID + ":custom_title";
    private static final List<String> MARKS = List.of("cool_contest_ribbon", "beauty_contest_ribbon",
            "cute_contest_ribbon", "smart_contest_ribbon", "tough_contest_ribbon", "contest_memory_ribbon",
            "contest_master_ribbon", "inks_partner", "ellies_partner", "perfect_partner", "custom_title");

    private ContestRibbonBridge() {}

    /** Adds each earned mark the Pokémon lacks; the active mark, when it is one of the mod's, is kept in the state. */
    public static void syncProgressRibbons(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null) return;
        for (String path : MARKS) {
            if (!isEarned(state, path)) continue;
            Mark mark = Marks.getByIdentifier(CompanionBonds.id(path));
            if (mark != null && !pokemon.getMarks().contains(mark)) pokemon.exchangeMark(mark, true);
        }
        Mark active = pokemon.getActiveMark();
        if (active == null || !CompanionBonds.MOD_ID.equals(active.getIdentifier().method_12836())) return;
        String id = active.getIdentifier().toString();
        // The generic custom-title mark keeps a specific custom title already chosen in the state.
        if (CUSTOM_TITLE_ID.equals(id) && isCustomTitleId(state.activeContestRibbonId)) return;
        state.activeContestRibbonId = id;
    }

    /** Removes the mod's marks that the state no longer earns, and the active mark with them. */
    public static void repairUnsafeNativeMarks(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) return;
        PokemonBondState state = CompanionBonds.DATA.findPokemon(pokemon.getUuid());
        if (state == null) return;
        for (Mark mark : List.copyOf(pokemon.getMarks())) {
            if (!CompanionBonds.MOD_ID.equals(mark.getIdentifier().method_12836())) continue;
            if (isEarned(state, mark.getIdentifier().method_12832())) continue;
            if (pokemon.getActiveMark() == mark) pokemon.setActiveMark(null);
            pokemon.exchangeMark(mark, false);
        }
    }

    private static boolean isEarned(PokemonBondState state, String path) {
        return switch (path) {
            case "cool_contest_ribbon" -> ContestEffect.COOL.isUnlocked(state);
            case "beauty_contest_ribbon" -> ContestEffect.BEAUTY.isUnlocked(state);
            case "cute_contest_ribbon" -> ContestEffect.CUTE.isUnlocked(state);
            case "smart_contest_ribbon" -> ContestEffect.SMART.isUnlocked(state);
            case "tough_contest_ribbon" -> ContestEffect.TOUGH.isUnlocked(state);
            case "contest_master_ribbon" -> ContestEffect.MASTER.isUnlocked(state);
            case "contest_memory_ribbon" -> state.contestMemoryRibbon;
            case "inks_partner" -> ContestEffect.INK.isUnlocked(state);
            case "ellies_partner" -> ContestEffect.ELLIE.isUnlocked(state);
            case "perfect_partner" -> state.perfectPartnerTitleAwarded;
            case "custom_title" -> activeCustomTitle(state) != null;
            default -> false;
        };
    }

    /** {@code companion_bonds:custom_title} or {@code companion_bonds:custom_title/<name>}. */
    public static boolean isCustomTitleId(String id) {
        if (id == null) return false;
        return id.equals(CUSTOM_TITLE_ID) || (id.startsWith(CUSTOM_TITLE_ID + "/") && id.length() > CUSTOM_TITLE_ID.length() + 1);
    }

    public static PokemonBondState.CustomTitleEntry customTitleById(PokemonBondState state, String id) {
        if (state == null || state.customTitles == null || !isCustomTitleId(id)) return null;
        for (PokemonBondState.CustomTitleEntry entry : state.customTitles) {
            if (entry != null && entry.id != null && entry.id.trim().equals(id)) return entry;
        }
        return null;
    }

    /** The entry named by the state's active ribbon id, else the first one. */
    public static PokemonBondState.CustomTitleEntry activeCustomTitle(PokemonBondState state) {
        if (state == null || state.customTitles == null) return null;
        PokemonBondState.CustomTitleEntry active = customTitleById(state, state.activeContestRibbonId);
        if (active != null) return active;
        for (PokemonBondState.CustomTitleEntry entry : state.customTitles) {
            if (entry != null) return entry;
        }
        return null;
    }

    /** The template with the name put in for %1$s, {name} or %s; otherwise joined to the name as prefix or suffix. */
    public static String customTitleLine(PokemonBondState.CustomTitleEntry entry, String name) {
        String template = entry == null || entry.template == null ? "" : entry.template.trim();
        if (template.isEmpty()) return name;
        if (template.contains("%1$s") || template.contains("{name}") || template.contains("%s")) {
            return template.replace("%1$s", name).replace("{name}", name).replace("%s", name);
        }
        return isCustomTitlePrefix(entry) ? template + " " + name : name + " " + template;
    }

    /** The entry's {@code #RRGGBB} colour, or the fallback. */
    public static int customTitleColor(PokemonBondState.CustomTitleEntry entry, int fallback) {
        String raw = entry == null || entry.color == null ? "" : entry.color.trim();
        if (!raw.matches("#[0-9A-Fa-f]{6}")) return fallback;
        return Integer.parseInt(raw.substring(1), 16);
    }

    public static boolean isCustomTitlePrefix(PokemonBondState.CustomTitleEntry entry) {
        return entry != null && entry.prefix;
    }

    /** {@code custom:N} when the state's N-th custom effect (1-based) has a name, else null. */
    public static String normalizeCustomEffectId(String raw, PokemonBondState state) {
        if (raw == null || state == null || state.customEffects == null) return null;
        String key = raw.trim().toLowerCase(Locale.ROOT);
        if (!key.startsWith("custom:")) return null;
        try {
            int index = Integer.parseInt(key.substring("custom:".length()));
            if (index < 1 || index > state.customEffects.size()) return null;
            PokemonBondState.CustomEffectEntry entry = state.customEffects.get(index - 1);
            return entry == null || entry.name == null || entry.name.isBlank() ? null : "custom:" + index;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The custom effect's particle key, sanitized; "" when there is none. */
    public static String customEffectKey(String customId, PokemonBondState state) {
        PokemonBondState.CustomEffectEntry entry = customEffect(customId, state);
        return entry == null ? "" : ContestEffect.sanitizeCustomEffect(entry.effect);
    }

    public static String customEffectDisplayName(String customId, PokemonBondState state) {
        PokemonBondState.CustomEffectEntry entry = customEffect(customId, state);
        return entry == null ? "" : entry.name.trim();
    }

    private static PokemonBondState.CustomEffectEntry customEffect(String customId, PokemonBondState state) {
        String id = normalizeCustomEffectId(customId, state);
        return id == null ? null : state.customEffects.get(Integer.parseInt(id.substring("custom:".length())) - 1);
    }
}
