/*
 * Builds the text component used as a Pokémon's title from its active mark, its stored bond state
 * and a cached custom title. `resolve(Pokemon)` first reconciles the live mark id with the stored
 * contest ribbon id. It then tries, in order, the cached title when its mark id is compatible, the
 * stored custom titles, and three fixed partner titles, each of which also needs its awarded flag.
 * Every title line keeps the base name unstyled and colours only the surrounding text, and the
 * result is null when no title applies.
 */
package com.example.companionbonds.util;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.client.CustomTitleClientCache;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.data.PokemonBondState;

import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public final class DynamicPokemonTitleResolver {
    private DynamicPokemonTitleResolver() {}

    /**
     * Any `Throwable` from `getPokemon` or the nested resolve is swallowed and turned into null,
     * so callers never see an exception from this overload.
     */
    public static class_2561 resolve(PokemonEntity entity) {
        if (entity == null) return null;
        try {
            return resolve(entity.getPokemon());
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static class_2561 resolve(Pokemon pokemon) {
        if (pokemon == null) return null;

        String activeId = activeMarkId(pokemon);
        PokemonBondState state = CompanionBonds.DATA == null ? null : CompanionBonds.DATA.findPokemon(pokemon.getUuid());
        // An empty string stands for "no stored id", so the later `isBlank` and `equals` checks
        // need no null handling.
        String storedActiveId = state != null && state.activeContestRibbonId != null ? state.activeContestRibbonId : "";
        // A missing live mark falls back to the stored ribbon id, so a stored title can still be
        // chosen when the Pokémon shows no mark.
        if (activeId.isBlank()) {
            activeId = storedActiveId;
        } else if (ContestRibbonBridge.CUSTOM_TITLE_ID.equals(activeId) && ContestRibbonBridge.isCustomTitleId(storedActiveId)) {
            // The generic custom-title mark stands in for the specific stored title id.
            activeId = storedActiveId;
        }

        String baseName = baseName(pokemon);

        // The cache is consulted before the `state == null` return, so a cached title can still
        // render when no bond state is found for this UUID.
        CustomTitleClientCache.Entry cached = CustomTitleClientCache.get(pokemon.getUuid());
        if (cached != null && cached.title() != null && !cached.title().isBlank()
                && cacheCanRenderForActiveMark(cached, activeId, storedActiveId)) {
            return styledTitleLine(cached.title(), baseName, cached.color());
        }

        if (state == null) return null;

        // The lookup order is: an exact id match, then the state's active custom title when the
        // stored id is a custom one and the live id is blank or custom, then the active custom
        // title again when the live id is blank or the generic custom id.
        PokemonBondState.CustomTitleEntry custom = ContestRibbonBridge.customTitleById(state, activeId);
        if (custom == null && ContestRibbonBridge.isCustomTitleId(storedActiveId)
                && (activeId.isBlank() || ContestRibbonBridge.isCustomTitleId(activeId))) {
            custom = ContestRibbonBridge.activeCustomTitle(state);
        }
        if (custom == null && (activeId.isBlank() || ContestRibbonBridge.CUSTOM_TITLE_ID.equals(activeId))) {
            custom = ContestRibbonBridge.activeCustomTitle(state);
        }
        if (custom != null) {
            int color = ContestRibbonBridge.customTitleColor(custom, 0xFFE8A3);
            return customTitleComponent(custom, baseName, color);
        }

        // Each fixed title needs both the matching mark id and its awarded flag; a match on only
        // one of them falls through to the next check and finally to null.
        boolean goopyActive = "companion_bonds:inks_partner".equals(activeId);
        if (goopyActive && state.inkPartnerTitleAwarded) {
            return styledTitleLine("Goopy " + baseName, baseName, 0xB8A1E5);
        }

        boolean ellieActive = "companion_bonds:ellies_partner".equals(activeId);
        if (ellieActive && state.elliePartnerTitleAwarded) {
            return styledTitleLine("Ellie's " + baseName, baseName, 0xF78C9E);
        }

        boolean perfectActive = "companion_bonds:perfect_partner".equals(activeId);
        if (perfectActive && state.perfectPartnerTitleAwarded) {
            return styledTitleLine(baseName + " the Perfect Partner", baseName, 0xFFE8A3);
        }

        return null;
    }

    private static class_2561 customTitleComponent(PokemonBondState.CustomTitleEntry custom, String baseName, int color) {
        String name = safeBaseName(baseName);
        String template = custom != null && custom.template != null ? custom.template.trim() : "";
        // With no template, only the plain name is shown.
        if (template.isBlank()) return class_2561.method_43470(name);
        // A template with a placeholder is expanded by the bridge into a full line, which is then
        // split around the name. Templates without one become a prefix or a suffix, so "Champion"
        // as a suffix gives "Pikachu" followed by a coloured " Champion".
        if (template.contains("%1$s") || template.contains("{name}") || template.contains("%s")) {
            String line = ContestRibbonBridge.customTitleLine(custom, name);
            return styledTitleLine(line, name, color);
        }
        if (ContestRibbonBridge.isCustomTitlePrefix(custom)) {
            return colored(template + " ", color).method_10852(class_2561.method_43470(name));
        }
        return class_2561.method_43470(name).method_10852(colored(" " + template, color));
    }

    private static class_2561 styledTitleLine(String fullTitle, String baseName, int color) {
        String line = fullTitle == null ? "" : fullTitle;
        String name = safeBaseName(baseName);
        if (line.isBlank()) return class_2561.method_43470(name);
        // For example, the line "Goopy Pikachu" with the name "Pikachu" gives index 6. "Goopy " is
        // coloured, the name is left plain, and after = 13 equals the length, so no suffix is
        // added. If the name is not found, the whole line is coloured.
        int index = line.indexOf(name);
        if (index < 0) {
            return class_2561.method_43470(line).method_27694(style -> style.method_27703(class_5251.method_27717(color)));
        }
        // The empty root carries no style, so the name piece appended as a sibling keeps the
        // default styling.
        class_5250 result = class_2561.method_43470("");
        if (index > 0) result.method_10852(colored(line.substring(0, index), color));
        result.method_10852(class_2561.method_43470(name));
        int after = index + name.length();
        if (after < line.length()) result.method_10852(colored(line.substring(after), color));
        return result;
    }

    private static class_5250 colored(String text, int color) {
        return class_2561.method_43470(text).method_27694(style -> style.method_27703(class_5251.method_27717(color)));
    }

    private static String safeBaseName(String baseName) {
        return baseName == null || baseName.isBlank() ? "Pokémon" : baseName;
    }

    private static boolean isPerfectPartnersDynamicTitle(String id) {
        return ContestRibbonBridge.isCustomTitleId(id)
                || "companion_bonds:inks_partner".equals(id)
                || "companion_bonds:ellies_partner".equals(id)
                || "companion_bonds:perfect_partner".equals(id);
    }

    /**
     * With a blank live id, the cache is accepted when the stored id is blank, equals the cached
     * id, or both are custom-title ids. With a live id, it is accepted on an exact match, when a
     * generic live id meets any custom cached id, or when both ids are custom and the stored id is
     * blank or equals one of them. For example, live "a", cached "b" and stored "b" (all custom)
     * gives true.
     */
    private static boolean cacheCanRenderForActiveMark(CustomTitleClientCache.Entry cached, String activeId, String storedActiveId) {
        String cachedId = cached.markId() == null ? "" : cached.markId();
        String active = activeId == null ? "" : activeId;
        String stored = storedActiveId == null ? "" : storedActiveId;

        if (active.isBlank()) {
            return stored.isBlank()
                    || cachedId.equals(stored)
                    || (ContestRibbonBridge.isCustomTitleId(stored) && ContestRibbonBridge.isCustomTitleId(cachedId));
        }
        if (active.equals(cachedId)) return true;
        if (ContestRibbonBridge.CUSTOM_TITLE_ID.equals(active) && ContestRibbonBridge.isCustomTitleId(cachedId)) return true;
        if (ContestRibbonBridge.isCustomTitleId(active)
                && ContestRibbonBridge.isCustomTitleId(cachedId)
                && (stored.isBlank() || active.equals(stored) || cachedId.equals(stored))) return true;
        return false;
    }

    /**
     * A missing mark, a missing identifier or any thrown error all yield an empty string, which
     * callers treat as "no active mark".
     */
    private static String activeMarkId(Pokemon pokemon) {
        try {
            Mark active = pokemon.getActiveMark();
            if (active == null || active.getIdentifier() == null) return "";
            return active.getIdentifier().toString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    private static String baseName(Pokemon pokemon) {
        try {
            // On failure, the fallback name matches the one `safeBaseName` uses.
            return pokemon.getDisplayName(false).getString();
        } catch (Throwable ignored) {
            return "Pokémon";
        }
    }
}
