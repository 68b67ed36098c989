/*
 * Runs the petting system through Host, with two players close together and one of the first
 * player's Pokémon sent out beside them. Petting starts from the held petting key, the use key
 * with an empty hand, or the interaction wheel. It runs as server sessions counted by
 * PettingSystem.sessionCount(). The tests check gains, hearts, action bar and chat messages, an
 * advancement, and the animation payloads sent to nearby players. reset() restores keys,
 * positions, hands, sneaking, the player's switch, friendship and the daily gain counter before
 * each test, because the players and the Pokémon are shared.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.HeadpatAnimationState;
import com.example.companionbonds.client.PettingClientState;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.network.PettingAnimationPayload;
import com.example.companionbonds.network.PettingPreferencesPayload;
import com.example.companionbonds.network.TogglePettingPayload;
import com.example.companionbonds.network.UpdateConfigValuePayload;
import com.example.companionbonds.system.CompanionEvents;
import com.example.companionbonds.system.PettingSystem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Petting by hand, of another player, from the interaction wheel, and the player's on/off switch. */
class PettingTest {
    /**
     * Translation key of the petting key binding that Host.holdKey presses.
     */
    private static final String PET_KEY = "key.companion_bonds.pet";

    @TempDir
    static Path run;
    static class_3222 ash, brock;
    static Pokemon eevee;
    static PokemonEntity eeveeEntity;

    @BeforeAll
    static void boot() {
        Host.boot(run);
        ash = Host.join("Ash");
        brock = Host.join("Brock");
        eevee = Host.givePokemon(ash, "Eevee", "normal", null);
        // Sent out once here and left out for every test; tests only move it.
        eeveeEntity = Host.sendOut(eevee);
    }

    @BeforeEach
    void reset() {
        CompanionBonds.CONFIG = new CompanionConfig();
        // Every input is released and any running session ended first, so no petting carries into
        // the resets below.
        Host.holdKey(PET_KEY, false);
        useKey(false);
        Host.lookAt(null);
        PettingSystem.stop(ash);
        for (class_3222 player : List.of(ash, brock)) {
            player.method_5660(false);
            player.method_5673(class_1304.field_6173, class_1799.field_8037);
        }
        // The Pokémon is 1.5 blocks from the first player and the second player is 2 blocks away,
        // both within petting range; the range test moves 20 blocks off.
        ash.standinSetPos(0, 64, 0);
        brock.standinSetPos(-2, 64, 0);
        eeveeEntity.standinSetPos(1.5, 64, 0);
        CompanionBonds.DATA.player(ash.method_5667()).pettingDisabled = false;
        // The switch is turned back on and resent to the client, and two ticks let the client
        // apply it.
        CompanionNetworking.sendPettingPreferences(ash);
        Host.tick(2);
        // Friendship 50 and a zero daily counter are the baseline that the expected values add to.
        eevee.setFriendship(50, true);
        CompanionBonds.DATA.pokemon(eevee.getUuid()).pettingGainToday = 0;
        // Cleared so contains checks see only this test's action bar lines.
        ash.standinActionBar.clear();
    }

    /**
     * Starting at 58 and petting for 70 ticks gives gains at ticks 20, 40 and 60, reaching 61,
     * with one headpat and one Cute point each. Crossing 60 shows the tier message. The animation
     * payload reaches the player 2 blocks away but not one 60 blocks off, beyond the 48 blocks the
     * test names.
     */
    @Test
    void holdingThePetKeyOnYourPokemonGrowsFriendshipWithHeartsAndTheRaisedArm() {
        eevee.setFriendship(58, true);
        PokemonBondState state = CompanionBonds.DATA.pokemon(eevee.getUuid());
        int headpats = state.headpatsGiven, cute = state.cute;
        class_3222 misty = Host.join("Misty");
        misty.standinSetPos(60, 64, 0);
        // Cleared so the check below sees only payloads from this session.
        ServerPlayNetworking.standinSent(brock).clear();

        Host.lookAt(eeveeEntity);
        Host.holdKey(PET_KEY, true);
        Host.tick(70);
        assertEquals(61, eevee.getFriendship(), "one gain every 20 ticks");
        assertEquals(headpats + 3, state.headpatsGiven);
        assertEquals(cute + 3, state.cute);
        assertTrue(hearts(eeveeEntity) > 0);
        assertTrue(granted(ash, "first_pet"));
        assertTrue(actionBar(ash).contains("Eevee is starting to trust you."), "crossing 60 tells the tier");
        assertTrue(ServerPlayNetworking.standinSent(brock).stream().anyMatch(p -> p instanceof PettingAnimationPayload a && a.active() && a.playerUuid().equals(ash.method_5667())));
        assertFalse(ServerPlayNetworking.standinSent(misty).stream().anyMatch(PettingAnimationPayload.class::isInstance), "60 blocks is beyond 48");
        assertTrue(HeadpatAnimationState.isPetting(ash.method_5667()), "the player model raises the arm");

        // Releasing the key ends the session within two ticks and lowers the arm.
        Host.holdKey(PET_KEY, false);
        Host.tick(2);
        assertEquals(0, PettingSystem.sessionCount());
        assertFalse(HeadpatAnimationState.isPetting(ash.method_5667()));
    }

    /**
     * Petting the other player applies the status effect checked below and shows hearts. Once
     * player petting is off in the config, the running session ends and the still-held key starts
     * no new one.
     */
    @Test
    void pettingAnotherPlayerShowsHeartsAndRegeneratesThemWhileAllowed() {
        Host.lookAt(brock);
        Host.holdKey(PET_KEY, true);
        Host.tick(5);
        assertTrue(brock.method_6059(class_1294.field_5924));
        assertTrue(hearts(brock) > 0);

        CompanionBonds.CONFIG.friendship.enablePlayerPetting = false;
        Host.tick(2);
        assertEquals(0, PettingSystem.sessionCount());
        Host.tick(10);
        assertEquals(0, PettingSystem.sessionCount(), "new requests start nothing");
    }

    /**
     * A wheel pet grants 100 ticks' worth of gains at once, 100 / 20 = 5, so friendship goes from
     * 50 to 55. It then plays a 44-tick pulse that gives nothing more. Hearts still show after 40
     * ticks; by 45 the session is gone and the arm is down.
     */
    @Test
    void theWheelsPetOptionGivesABurstAndA44TickPulse() {
        InteractWheelOption pet = petOption(eeveeEntity).orElseThrow();
        Host.pressWheelOption(pet);
        assertEquals(55, eevee.getFriendship(), "100 / 20 ticks = 5 gains");
        assertTrue(actionBar(ash).contains("You pet Eevee."));
        assertTrue(ServerPlayNetworking.standinSent(ash).stream().anyMatch(p -> p instanceof PettingAnimationPayload a && a.pulseTicks() == 44));
        assertTrue(HeadpatAnimationState.isPetting(ash.method_5667()));

        Host.tick(40);
        assertEquals(55, eevee.getFriendship(), "the pulse itself gives nothing more");
        assertTrue(hearts(eeveeEntity) > 0);
        Host.tick(5);
        assertEquals(0, PettingSystem.sessionCount());
        assertFalse(HeadpatAnimationState.isPetting(ash.method_5667()));
    }

    /**
     * The wheel burst does not block hand petting: 70 held ticks add the usual 3 gains, 55 to 58.
     */
    @Test
    void handPettingRightAfterAWheelPetGainsAgain() {
        Host.pressWheelOption(petOption(eeveeEntity).orElseThrow());
        assertEquals(55, eevee.getFriendship());
        Host.lookAt(eeveeEntity);
        Host.holdKey(PET_KEY, true);
        Host.tick(70);
        assertEquals(58, eevee.getFriendship(), "one gain every 20 ticks, as hand petting");
    }

    /**
     * Each toggle payload flips the player's switch. Turning it off ends the session, tells the
     * client petting is not allowed and stops gains. Turning it on again with the key still held
     * restarts a session within 25 ticks.
     */
    @Test
    void theToggleStopsPettingAndTheClientStopsAsking() {
        Host.lookAt(eeveeEntity);
        Host.holdKey(PET_KEY, true);
        Host.tick(3);
        assertEquals(1, PettingSystem.sessionCount());

        ClientPlayNetworking.send(new TogglePettingPayload(1));
        Host.tick(1);
        assertTrue(CompanionBonds.DATA.player(ash.method_5667()).pettingDisabled);
        assertEquals(0, PettingSystem.sessionCount());
        assertFalse(PettingClientState.isPettingAllowed());
        assertTrue(actionBar(ash).contains("Petting is off for you."));
        int before = eevee.getFriendship();
        Host.tick(40);
        assertEquals(before, eevee.getFriendship());

        ClientPlayNetworking.send(new TogglePettingPayload(1));
        Host.tick(25);
        assertEquals(1, PettingSystem.sessionCount(), "on again, the held key pets again");

        // A player who switched petting off is told so on joining.
        CompanionBonds.DATA.player(UUID.nameUUIDFromBytes("OfflinePlayer:Gary".getBytes(StandardCharsets.UTF_8))).pettingDisabled = true;
        // The UUID written above is the offline-mode UUID for this name, so the flag is found when
        // the player joins. The join sends exactly this one preferences payload.
        class_3222 gary = Host.join("Gary");
        assertEquals(List.of(new PettingPreferencesPayload(true, true, false)), ServerPlayNetworking.standinSent(gary));
    }

    /**
     * With a 1-tick interval, 40 ticks would give far more than 20 gains, but friendship stops at
     * 50 + 20 = 70. Headpats keep counting past the cap (more than 30), and Cute keeps matching
     * them.
     */
    @Test
    void petGainsStopAtTheDailyCapWhileHeadpatsAndCuteKeepGrowing() {
        CompanionBonds.CONFIG.friendship.pettingGainIntervalTicks = 1;
        PokemonBondState state = CompanionBonds.DATA.pokemon(eevee.getUuid());
        int headpats = state.headpatsGiven, cute = state.cute;
        Host.lookAt(eeveeEntity);
        Host.holdKey(PET_KEY, true);
        Host.tick(40);
        assertEquals(70, eevee.getFriendship(), "50 + a cap of 20");
        assertTrue(state.headpatsGiven - headpats > 30);
        assertEquals(state.headpatsGiven - headpats, state.cute - cute);
    }

    /**
     * Session end conditions one at a time: sneaking, an item in hand while using the use key,
     * moving 20 blocks away, and releasing. After each, undoing the condition restarts petting
     * within a few ticks while the input is still held.
     */
    @Test
    void sneakingAnItemInHandLeavingRangeOrReleasingEndsPetting() {
        Host.lookAt(eeveeEntity);
        useKey(true);
        Host.tick(3);
        assertEquals(1, PettingSystem.sessionCount(), "the use key with an empty hand pets");
        ash.method_5660(true);
        Host.tick(2);
        assertEquals(0, PettingSystem.sessionCount(), "sneaking");
        ash.method_5660(false);
        Host.tick(6);
        assertEquals(1, PettingSystem.sessionCount());

        // The use key needs an empty hand; the petting key does not.
        ash.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8687));
        Host.tick(1);
        assertEquals(0, PettingSystem.sessionCount(), "item in hand");
        useKey(false);
        Host.holdKey(PET_KEY, true);
        Host.tick(6);
        assertEquals(1, PettingSystem.sessionCount());
        ash.method_5673(class_1304.field_6173, class_1799.field_8037);

        // At 20 blocks the Pokémon, at 1.5, is well out of range.
        ash.standinSetPos(20, 64, 0);
        Host.tick(2);
        assertEquals(0, PettingSystem.sessionCount(), "out of range");
        ash.standinSetPos(0, 64, 0);
        // Both are put back at their reset positions before petting resumes.
        eeveeEntity.standinSetPos(1.5, 64, 0);
        Host.tick(6);
        assertEquals(1, PettingSystem.sessionCount());
        Host.holdKey(PET_KEY, false);
        Host.tick(2);
        assertEquals(0, PettingSystem.sessionCount(), "released");
    }

    /**
     * Burst gains are 100 divided by the interval, kept between 5 and 12. Interval 10 gives 10;
     * interval 5 would give 20 and is cut to 12; interval 40 gives 2.5 and is raised to 5.
     */
    @Test
    void wheelBurstsFollowTheGainIntervalWithinFiveToTwelve() {
        int[][] intervalAndGains = {{10, 10}, {5, 12}, {40, 5}};
        for (int[] row : intervalAndGains) {
            CompanionBonds.CONFIG.friendship.pettingGainIntervalTicks = row[0];
            // Reset for each row so the daily cap never cuts a burst short.
            CompanionBonds.DATA.pokemon(eevee.getUuid()).pettingGainToday = 0;
            eevee.setFriendship(50, true);
            Host.pressWheelOption(petOption(eeveeEntity).orElseThrow());
            assertEquals(50 + row[1], eevee.getFriendship(), "interval " + row[0]);
        }
    }

    /**
     * The other player's Pokémon, placed 1.5 blocks from the first player, gets more hearts under
     * hand petting. Neither hand nor wheel petting moves its friendship from 50 or shows the pet
     * message.
     */
    @Test
    void someoneElsesPokemonGetsHeartsButNoGains() {
        Pokemon onix = Host.givePokemon(brock, "Onix", "rock", "ground");
        PokemonEntity onixEntity = Host.sendOut(onix);
        onixEntity.standinSetPos(0, 64, 1.5);
        int hearts = hearts(onixEntity);
        Host.lookAt(onixEntity);
        Host.holdKey(PET_KEY, true);
        Host.tick(45);
        assertTrue(hearts(onixEntity) > hearts);
        Host.holdKey(PET_KEY, false);
        Host.tick(1);
        Host.pressWheelOption(petOption(onixEntity).orElseThrow());
        assertEquals(50, onix.getFriendship());
        assertFalse(actionBar(ash).contains("You pet Onix."));
        onix.recall();
    }

    /**
     * The wheel's pet option needs both the player's switch and the server's
     * enablePettingWheelOption. That option is changed over the network after the player's
     * permission level is raised to 3.
     */
    @Test
    void theWheelOffersPetOnlyWhilePettingAndTheWheelOptionAreOn() {
        assertTrue(petOption(eeveeEntity).isPresent());
        ClientPlayNetworking.send(new TogglePettingPayload(1));
        Host.tick(1);
        assertTrue(petOption(eeveeEntity).isEmpty(), "the player's switch");
        ClientPlayNetworking.send(new TogglePettingPayload(1));
        Host.tick(1);

        ash.standinSetPermissionLevel(3);
        ClientPlayNetworking.send(new UpdateConfigValuePayload("friendship.enablePettingWheelOption", "false"));
        Host.tick(1);
        assertTrue(petOption(eeveeEntity).isEmpty(), "the server's option");
        ClientPlayNetworking.send(new UpdateConfigValuePayload("friendship.enablePettingWheelOption", "true"));
        Host.tick(1);
        assertTrue(petOption(eeveeEntity).isPresent());
        class_310.method_1551().method_1507(null);
    }

    /**
     * With the keybind option off, the held key starts no session, but the use key still does and
     * gains: one gain at tick 20 within 30 ticks, 50 to 51.
     */
    @Test
    void withTheKeybindOptionOffOnlyKeyRequestsStop() {
        CompanionBonds.CONFIG.friendship.enablePettingKeybind = false;
        Host.lookAt(eeveeEntity);
        Host.holdKey(PET_KEY, true);
        Host.tick(10);
        assertEquals(0, PettingSystem.sessionCount());
        Host.holdKey(PET_KEY, false);
        useKey(true);
        Host.tick(30);
        assertEquals(1, PettingSystem.sessionCount());
        assertEquals(51, eevee.getFriendship(), "click petting still gains");
    }

    /**
     * Tier checks take the old and new friendship. 50 to 255 crosses every tier, shows four
     * messages in order, awards the title with one chat line, and fills the empty first partner.
     * Afterwards, 254 to 255 repeats only the top tier message, 100 to 110 crosses none, and a
     * drop from 70 to 60 shows nothing. Another Pokémon crossing a tier leaves the first partner
     * unchanged.
     */
    @Test
    void eachTierCrossedIsToldOnceAndTheFirstPerfectPartnerTitleOnly() {
        class_3222 gary = Host.join("Lance");
        PokemonEntity pikachu = Host.sendOut(Host.givePokemon(gary, "Pikachu", "electric", null));
        PokemonEntity mew = Host.sendOut(Host.givePokemon(gary, "Mew", "psychic", null));
        PokemonBondState state = CompanionBonds.DATA.pokemon(pikachu.getPokemon().getUuid());
        // Emptied so the first title award can fill it.
        CompanionBonds.DATA.player(gary.method_5667()).firstPartner = "";

        CompanionEvents.checkFriendshipThresholds(gary, pikachu, state, 50, 255);
        assertEquals(List.of("Pikachu is starting to trust you.", "Pikachu enjoys your company.",
                "Pikachu has grown very fond of you.", "Pikachu is your perfect partner!"), actionBar(gary).stream().distinct().toList());
        assertTrue(state.perfectPartnerTitleAwarded);
        assertEquals(List.of("Pikachu earned the Perfect Partner title!"), chat(gary));
        assertEquals("Pikachu", CompanionBonds.DATA.player(gary.method_5667()).firstPartner);

        gary.standinActionBar.clear();
        CompanionEvents.checkFriendshipThresholds(gary, pikachu, state, 254, 255);
        CompanionEvents.checkFriendshipThresholds(gary, pikachu, state, 100, 110);
        CompanionEvents.checkFriendshipThresholds(gary, mew, CompanionBonds.DATA.pokemon(mew.getPokemon().getUuid()), 70, 60);
        assertEquals(List.of("Pikachu is your perfect partner!"), actionBar(gary).stream().distinct().toList());
        assertEquals(1, chat(gary).size(), "the title is told once");

        CompanionEvents.checkFriendshipThresholds(gary, mew, CompanionBonds.DATA.pokemon(mew.getPokemon().getUuid()), 110, 125);
        assertEquals("Pikachu", CompanionBonds.DATA.player(gary.method_5667()).firstPartner, "kept once set");
        assertTrue(actionBar(gary).contains("Mew enjoys your company."));
    }

    private static Optional<InteractWheelOption> petOption(PokemonEntity mon) {
        // Finds the pet entry by its tooltip key in the wheel opened for that entity; the result
        // is empty when the wheel leaves it out.
        return Host.openWheel(mon).stream().filter(o -> o.getTooltipText().equals("gui.companion_bonds.pet")).findFirst();
    }

    private static void useKey(boolean held) {
        // Presses or releases the client's use key binding directly; this input pets only with an
        // empty hand.
        class_310.method_1551().field_1690.field_1904.standinSetPressed(held);
    }

    private static int hearts(class_1297 entity) {
        // Counts heart particles within half a block of the entity in x and z, in the entity's own
        // world. Particles are never cleared in this class, so the count is cumulative and tests
        // compare against a baseline.
        return (int) entity.method_37908().standinParticles.stream()
                .filter(p -> p.type() == class_2398.field_11201 && Math.abs(p.x() - entity.method_23317()) < 0.5 && Math.abs(p.z() - entity.method_23321()) < 0.5).count();
    }

    private static boolean granted(class_3222 player, String path) {
        // True once the player's progress on the mod's advancement at that path reports done.
        return player.method_14236().method_12882(Host.server().method_3851().method_12896(CompanionBonds.id(path))).method_740();
    }

    private static List<String> actionBar(class_3222 player) {
        // Plain text of every action bar line recorded for the player, in order.
        return player.standinActionBar.stream().map(class_2561::getString).toList();
    }

    private static List<String> chat(class_3222 player) {
        // Plain text of every chat line recorded for the player, in order.
        return player.standinChat.stream().map(class_2561::getString).toList();
    }
}
