package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.network.ContestMinigameResultPayload;
import com.example.companionbonds.network.OpenContestMinigamePayload;
import com.example.companionbonds.util.PokemonUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Contest practice: one pending practice per player, opened by the command and settled by the
 * result the practice screen sends when the song ends.
 */
public final class ContestMinigameSystem {
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private record Pending(int slot, UUID pokemonUuid, ContestStat stat, int notes, long lengthTicks, long startTick) {
    }

    private ContestMinigameSystem() {}

    /** Song null means the library's first song. Returns false, with a message, when it cannot start. */
    public static boolean start(class_3222 player, int slot, String stat, String song) {
        Pokemon pokemon = PokemonUtil.partyPokemonOrNull(player, slot);
        if (pokemon == null) return refuse(player, "message.companion_bonds.practice_empty_slot", slot);
        ContestStat contestStat = parseStat(stat);
        if (contestStat == null) return refuse(player, "message.companion_bonds.practice_unknown_stat", stat);
        Optional<ContestSong> found = song == null ? Optional.of(CompanionBonds.SONGS.first()) : CompanionBonds.SONGS.find(song);
        if (found.isEmpty()) return refuse(player, "message.companion_bonds.practice_unknown_song", song);
        ContestSong picked = found.get();
        if (picked.noteCount() == 0) return refuse(player, "message.companion_bonds.practice_no_notes", picked.name);
        // A song lasts one beat per note or rest; the screen ends at the same tick count.
        long lengthTicks = (long) Math.ceil(picked.length() * picked.beatMs / 50.0);
        PENDING.put(player.method_5667(), new Pending(slot, pokemon.getUuid(), contestStat, picked.noteCount(), lengthTicks, player.method_37908().method_8510()));
        CompanionNetworking.sendToPlayer(player, new OpenContestMinigamePayload(slot, PokemonUtil.displayName(pokemon),
                contestStat.name().toLowerCase(Locale.ROOT), picked.name, picked.beatMs, picked.soundEnabled, picked.instrument, picked.notes));
        return true;
    }

    /**
     * Only the pending practice's slot and stat, once the song has had time to end, with no more
     * hits than notes: the gain is hits / notes of practiceMaxGain, and the memory ribbon is earned.
     */
    public static void submitResult(class_3222 player, ContestMinigameResultPayload payload) {
        if (player == null || payload == null || CompanionBonds.DATA == null) return;
        Pending pending = PENDING.get(player.method_5667());
        Pokemon pokemon = pending == null ? null : PokemonUtil.partyPokemonByUuid(player, pending.pokemonUuid()).orElse(null);
        if (pokemon == null || pending.slot() != payload.slot() || pending.stat() != parseStat(payload.stat())
                || player.method_37908().method_8510() - pending.startTick() < pending.lengthTicks()
                || payload.hits() < 0 || payload.hits() > pending.notes()) {
            refuse(player, "message.companion_bonds.practice_refused");
            return;
        }
        PENDING.remove(player.method_5667());
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        int before = ContestStatManager.get(state, pending.stat());
        int gain = Math.round(payload.hits() / (float) pending.notes() * CompanionBonds.CONFIG.contest.practiceMaxGain);
        ContestStatManager.tryAdd(pokemon, pending.stat(), gain, ContestGainReason.MINIGAME);
        state.contestMemoryRibbon = true;
        player.method_7353(class_2561.method_43469("message.companion_bonds.practice_result", PokemonUtil.displayName(pokemon),
                class_2561.method_43471(pending.stat().translatableKey()), payload.hits(), pending.notes(),
                ContestStatManager.get(state, pending.stat()) - before).method_27692(class_124.field_1060), false);
    }

    private static ContestStat parseStat(String raw) {
        for (ContestStat stat : ContestStat.values()) if (stat.name().equalsIgnoreCase(raw)) return stat;
        return null;
    }

    private static boolean refuse(class_3222 player, String key, Object... args) {
        player.method_7353(class_2561.method_43469(key, args).method_27692(class_124.field_1061), false);
        return false;
    }
}
