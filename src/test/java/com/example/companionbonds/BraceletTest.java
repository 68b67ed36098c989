/*
 * Exercises the Friendship Bracelet end to end on one host server that is booted once for the
 * class. Each battle test gets a fresh trainer and Eevee from battler, lethal hits go through hit,
 * and endBattle lets the after-battle tick run. Tests share CompanionBonds.CONFIG and DATA, so any
 * config a test changes is put back in a finally block. Assertions read health, the held item,
 * friendship, the owner's action bar, advancement progress, and the particles and sounds the world
 * has recorded.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_7923;
import net.minecraft.class_8779;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.Resources;

/** The Friendship Bracelet: its battle hook, the after-battle tick, its boosts and its recipe. */
class BraceletTest {
    @TempDir
    static Path run;
    /**
     * Ash owns the petting test's Pokémon; the battle tests use their own trainers.
     */
    static class_3222 player;
    /**
     * Counts the trainers made so far, giving each battler a new name and so a new owner.
     */
    static int trainers;

    @BeforeAll
    static void boot() {
        // Runs once for the whole class, so the world, players and saved data persist from test to
        // test in whatever order they run.
        Host.boot(run);
        player = Host.join("Ash");
    }

    /** A new trainer's Eevee, holding the bracelet the trainer gave it, sent out and in battle. */
    static Pokemon battler() {
        // Names run Trainer1, Trainer2 and so on, so no two battlers share an owner or a party.
        class_3222 trainer = Host.join("Trainer" + ++trainers);
        Pokemon eevee = Host.givePokemon(trainer, "Eevee", "normal", null);
        eevee.swapHeldItem(new class_1799(CompanionItems.FRIENDSHIP_BRACELET), true, true);
        // The Eevee is sent out and marked as battling, which activation needs, as the
        // out-of-battle case in the health test shows.
        Host.setBattling(Host.sendOut(eevee), true);
        return eevee;
    }

    /**
     * A battle hit as it reaches Cobblemon's health setter, with the steps PokemonHealthMixin adds in
     * front of it (the stand-in applies no mixins).
     */
    static void hit(Pokemon pokemon, int damage) {
        // A lethal hit leaves next at zero or below; when canActivate accepts it, consume, mark
        // and reward run in that order before health is pinned.
        int next = pokemon.getCurrentHealth() - damage;
        if (FriendshipBraceletLogic.canActivate(pokemon, next)) {
            FriendshipBraceletLogic.consumeIfConfigured(pokemon);
            FriendshipBraceletLogic.markUsedThisBattle(pokemon);
            FriendshipBraceletLogic.afterSuccessfulActivation(pokemon);
            // Replaces the lethal value, so the Pokémon keeps 1 HP instead of fainting.
            next = 1;
        }
        pokemon.setCurrentHealth(next);
    }

    static void endBattle(Pokemon pokemon) {
        Host.setBattling(pokemon.getEntity(), false);
        // Twenty ticks give the after-battle tick time to clear the flags and give the bracelet
        // back.
        Host.tick(20);
    }

    static long heartsAround(PokemonEntity mon) {
        // Counts recorded field_11201 particles within 3 blocks of the Pokémon on the horizontal
        // plane; callers compare the count before and after an action.
        return mon.method_37908().standinParticles.stream().filter(p -> p.type() == class_2398.field_11201
                && Math.hypot(p.x() - mon.method_23317(), p.z() - mon.method_23321()) < 3.0).count();
    }

    @Test
    void aFullHealthHolderHoldsOnAtOneHpFromALethalHit() {
        Pokemon eevee = battler();
        class_3222 owner = eevee.getOwnerPlayer();
        class_1937 world = eevee.getEntity().method_37908();
        // The sound count before the hit is kept so the first sound added after it can be read by
        // index.
        int sounds = world.standinSounds.size();
        long hearts = heartsAround(eevee.getEntity());

        hit(eevee, 100);

        assertEquals(1, eevee.getCurrentHealth());
        assertTrue(CompanionItems.isFriendshipBraceletItem(eevee.heldItem()), "kept while consumeOnUse is off");
        // Starting friendship is 50, as the petting test's gains also assume.
        assertEquals(52, eevee.getFriendship(), "one point, boosted to two");
        // The hold-on line is second to last because the memory line from recordBracelet follows
        // it.
        assertEquals("Eevee held on so you wouldn't feel sad!", owner.standinActionBar.get(owner.standinActionBar.size() - 2).getString());
        assertEquals("Eevee held on for you. Neither of you will forget it.", owner.standinActionBar.get(owner.standinActionBar.size() - 1).getString(), "then the memory");
        class_8779 advancement = Host.server().method_3851().method_12896(CompanionBonds.id("so_you_wouldnt_feel_sad"));
        assertTrue(owner.method_14236().method_12882(advancement).method_740());
        assertTrue(heartsAround(eevee.getEntity()) > hearts);
        assertSame(class_3417.field_14931, world.standinSounds.get(sounds).sound());
        // Exactly one activation is counted on the Pokémon's saved state.
        assertEquals(1, CompanionBonds.DATA.findPokemon(eevee.getUuid()).braceletActivations);
    }

    @Test
    void afterTheBattleTheTickerClearsTheFlagsAndGivesBackAKnockedOffBracelet() {
        Pokemon eevee = battler();
        hit(eevee, 100);
        // The held item is knocked off after the hit to check that endBattle hands the bracelet
        // back.
        eevee.removeHeldItem();
        assertTrue(FriendshipBraceletLogic.hasBracelet(eevee), "it counts until the battle ends");

        endBattle(eevee);

        assertTrue(CompanionItems.isFriendshipBraceletItem(eevee.heldItem()));
        PokemonBondState state = CompanionBonds.DATA.findPokemon(eevee.getUuid());
        assertFalse(state.braceletUsedInCurrentBattle);
        assertNull(state.battleBraceletStat);
        assertNull(state.battleBraceletItem);
    }

    @Test
    void whileHeldPettingGainsAreBoostedAndHeartsShowInBattle() {
        Pokemon eevee = Host.givePokemon(player, "Eevee", "normal", null);
        Pokemon pichu = Host.givePokemon(player, "Pichu", "electric", null);
        eevee.swapHeldItem(new class_1799(CompanionItems.FRIENDSHIP_BRACELET), true, true);
        Map<Pokemon, int[]> gains = new HashMap<>();
        // Both Pokémon get the same routine: sent out, looked at, petted with the key held for 50
        // ticks, then recalled.
        for (Pokemon pokemon : new Pokemon[]{eevee, pichu}) {
            PokemonEntity mon = Host.sendOut(pokemon);
            Host.lookAt(mon);
            Host.holdKey("key.companion_bonds.pet", true);
            Host.tick(50);
            Host.holdKey("key.companion_bonds.pet", false);
            // Looking away plus one more tick ends the petting before the recall.
            Host.lookAt(null);
            Host.tick(1);
            pokemon.recall();
            // Stores each Pokémon's friendship gain over the starting 50 and its cute value.
            gains.put(pokemon, new int[]{pokemon.getFriendship() - 50, CompanionBonds.DATA.findPokemon(pokemon.getUuid()).cute});
        }
        assertTrue(gains.get(pichu)[0] > 0);
        // Exact doubling matches boostFriendshipGain turning 1 into 2 in the last test; a single
        // gain of 3 would boost to 5, not 6.
        assertEquals(2 * gains.get(pichu)[0], gains.get(eevee)[0]);
        assertEquals(2 * gains.get(pichu)[1], gains.get(eevee)[1]);

        // Away from the other tests' trainers, whose bracelet holders are still in battle.
        Host.walk(player, 0.0, 1.0, 30.0);
        PokemonEntity mon = Host.sendOut(eevee);
        Host.setBattling(mon, true);
        long hearts = heartsAround(mon);
        // A hundred idle ticks in battle should add hearts while the bracelet is held; after it is
        // removed, the same wait adds none.
        Host.tick(100);
        assertTrue(heartsAround(mon) > hearts, "idle hearts in battle");
        eevee.removeHeldItem();
        hearts = heartsAround(mon);
        Host.tick(100);
        assertEquals(hearts, heartsAround(mon));
    }

    @Test
    void theRecipeShippedWithTheBuildMakesTheRegisteredBracelet() {
        // A one-element array lets the lambda store the parsed recipe; if the file is not found it
        // stays null, and the next step fails the test.
        JsonObject[] recipe = new JsonObject[1];
        Resources.forEach("data", (path, in) -> {
            if (path.equals("companion_bonds/recipe/friendship_bracelet.json")) {
                recipe[0] = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        });
        String id = recipe[0].getAsJsonObject("result").get("id").getAsString();
        // The result id must resolve in the item registry to the very instance CompanionItems
        // registered.
        assertSame(CompanionItems.FRIENDSHIP_BRACELET, class_7923.field_41178.method_10223(class_2960.method_60654(id)));
    }

    @Test
    void itActivatesOncePerBattleAndAgainInTheNext() {
        Pokemon eevee = battler();
        // The second lethal hit in the same battle is not caught, so health falls to 0.
        hit(eevee, 100);
        eevee.setCurrentHealth(eevee.getMaxHealth());
        hit(eevee, 100);
        assertEquals(0, eevee.getCurrentHealth());

        eevee.setCurrentHealth(eevee.getMaxHealth());
        endBattle(eevee);
        // A new battle clears the once-per-battle flag, so the third hit is caught again.
        Host.setBattling(eevee.getEntity(), true);
        hit(eevee, 100);
        assertEquals(1, eevee.getCurrentHealth());
    }

    @Test
    void itNeedsFullHealthMoreThanOneMaxHealthALethalHitAndABattle() {
        // Maximum health is 20 here, as the 5-damage hit leaving 15 shows; 19 is not full, so no
        // activation.
        Pokemon hurt = battler();
        hurt.setCurrentHealth(19);
        hit(hurt, 100);
        assertEquals(0, hurt.getCurrentHealth());

        Pokemon shedinja = battler();
        // A maximum of 1 cannot hold on at 1, so this one faints too.
        shedinja.standinSetMaxHealth(1);
        shedinja.setCurrentHealth(1);
        hit(shedinja, 100);
        assertEquals(0, shedinja.getCurrentHealth());

        Pokemon eevee = battler();
        hit(eevee, 5);
        assertEquals(15, eevee.getCurrentHealth());
        eevee.setCurrentHealth(20);
        // Out of battle, even a full-health holder takes the lethal hit.
        Host.setBattling(eevee.getEntity(), false);
        hit(eevee, 100);
        assertEquals(0, eevee.getCurrentHealth());
    }

    @Test
    void consumeOnUseTakesTheBraceletForGood() {
        // The shared config is flipped for this test only and restored in the finally block.
        CompanionBonds.CONFIG.bracelet.consumeOnUse = true;
        try {
            Pokemon eevee = battler();
            hit(eevee, 100);
            assertEquals(1, eevee.getCurrentHealth());
            assertTrue(eevee.heldItem().method_7960());
            assertEquals(52, eevee.getFriendship(), "still boosted for the rest of the battle");
            endBattle(eevee);
            assertTrue(eevee.heldItem().method_7960());
        } finally {
            CompanionBonds.CONFIG.bracelet.consumeOnUse = false;
        }
    }

    @Test
    void noRestoreOverAnItemAlreadyHeld() {
        Pokemon eevee = battler();
        hit(eevee, 100);
        // An item put in the slot after activation is left alone by the after-battle restore.
        eevee.swapHeldItem(new class_1799(class_1802.field_8687), false, true);
        endBattle(eevee);
        assertSame(class_1802.field_8687, eevee.heldItem().method_7909());
    }

    @Test
    void theBoostsAddAtLeastOneAndFollowTheirOwnMultipliers() {
        Pokemon eevee = battler();
        Host.setBattling(eevee.getEntity(), false);
        Pokemon plain = Host.givePokemon(eevee.getOwnerPlayer(), "Pichu", "electric", null);
        // At the 1.5 multipliers, 1 becomes 2 and 3 becomes 5, a zero gain stays 0, and a Pokémon
        // without the bracelet is unchanged.
        assertEquals(2, FriendshipBraceletLogic.boostFriendshipGain(eevee, 1));
        assertEquals(5, FriendshipBraceletLogic.boostFriendshipGain(eevee, 3));
        assertEquals(0, FriendshipBraceletLogic.boostFriendshipGain(eevee, 0));
        assertEquals(3, FriendshipBraceletLogic.boostFriendshipGain(plain, 3));
        CompanionBonds.CONFIG.bracelet.friendshipGrowthMultiplier = 1.0;
        CompanionBonds.CONFIG.bracelet.contestGrowthMultiplier = 2.0;
        try {
            // With the friendship multiplier at 1.0, 3 still becomes 4, since the boost adds at
            // least one; contest gains follow their own 2.0 multiplier to 6.
            assertEquals(4, FriendshipBraceletLogic.boostFriendshipGain(eevee, 3));
            assertEquals(6, FriendshipBraceletLogic.boostContestGain(eevee, 3));
            assertEquals(3, FriendshipBraceletLogic.boostContestGain(plain, 3));
        } finally {
            // Restores 1.5 for both, the values the other tests expect.
            CompanionBonds.CONFIG.bracelet.friendshipGrowthMultiplier = 1.5;
            CompanionBonds.CONFIG.bracelet.contestGrowthMultiplier = 1.5;
        }
    }
}
