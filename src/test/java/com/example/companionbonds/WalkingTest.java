/*
 * Drives a partner Pokémon and its owner through the test host tick by tick and checks each effect
 * the server tick applies while they walk: friendship from distance with per-sample and per-day
 * caps, the follow assist, gifts handed over by a wheel pet, shiny leaves and the crown, memory
 * and ambient lines, the action-bar repeat, move-based status effects and the crouch dance. Before
 * each test CONFIG is reset to quiet defaults, and most tests join a new player with a fresh
 * partner, because players and bond data stay in the shared host. Results are read back from the
 * chat and action-bar records, the particle and sound logs, and the Pokémon's bond state.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.system.CompanionMessages;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.example.companionbonds.system.ShinyLeafSystem;
import com.example.companionbonds.util.PokemonUtil;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Walking together: everything the server tick drives while a player walks with a partner. */
class WalkingTest {
    @TempDir
    static Path run;
    /** The local client's player: the only one whose interaction wheel reaches the server. */
    static class_3222 local;

    @BeforeAll
    static void boot() {
        Host.boot(run);
        local = Host.join("Ash");
    }

    @BeforeEach
    void quietDefaults() {
        // CONFIG is static, so a fresh object undoes whatever the previous test changed.
        CompanionBonds.CONFIG = new CompanionConfig();
        // Gift finding and random lines are switched off so they cannot disturb the friendship and
        // message checks; tests that need them switch them back on.
        CompanionBonds.CONFIG.gifts.enableGiftFinding = false;
        CompanionBonds.CONFIG.memories.ambientMessageChance = 0.0;
        // Kept short so a partner message stops repeating soon; the action-bar test raises it to
        // 200.
        CompanionBonds.CONFIG.visuals.partnerMessageDurationTicks = 60;
    }

    /** A Pokémon sent out beside its owner, who stood for one sample. */
    static PokemonEntity partner(class_3222 player, String species, String type) {
        PokemonEntity mon = Host.sendOut(Host.givePokemon(player, species, type, null));
        // Twenty idle ticks give one sample with the owner standing still, so later walking is
        // measured from that spot.
        Host.tick(20);
        return mon;
    }

    static PokemonEntity partner(String playerName) {
        // Each name joins a new player, so tests do not share owners or bond records.
        return partner(Host.join(playerName), "Eevee", "normal");
    }

    static class_3222 owner(PokemonEntity mon) {
        return mon.getPokemon().getOwnerPlayer();
    }

    static PokemonBondState state(PokemonEntity mon) {
        return CompanionBonds.DATA.pokemon(mon.getPokemon().getUuid());
    }

    static List<String> told(class_3222 player) {
        // Chat entries come first and action-bar entries after them, so order between the two is
        // lost; callers only count lines or test membership.
        return Stream.concat(player.standinChat.stream(), player.standinActionBar.stream()).map(class_2561::getString).toList();
    }

    static long count(List<String> lines, String line) {
        return lines.stream().filter(line::equals).count();
    }

    static List<class_1937.StandinParticle> particlesNear(PokemonEntity mon, int from) {
        List<class_1937.StandinParticle> all = mon.method_37908().standinParticles;
        List<class_1937.StandinParticle> near = new ArrayList<>();
        // Entries logged before index from are skipped, so each check sees only what happened
        // after it noted the log size.
        for (class_1937.StandinParticle p : all.subList(from, all.size())) {
            if (mon.method_5649(p.x(), p.y(), p.z()) < 25.0) near.add(p);
        }
        return near;
    }

    @Test
    void walkingWithAPartnerGrowsFriendship() {
        CompanionBonds.CONFIG.friendship.walkingBlocksPerGain = 4.0;
        PokemonEntity mon = partner("Walker");
        Host.walk(owner(mon), 1.0, 0.0, 40.0);
        // A new Pokémon here starts at friendship 50, so the difference is the walking gain.
        int gained = mon.getPokemon().getFriendship() - 50;
        // 40 blocks at one point per 4 blocks gives at most 10; the check accepts as few as 8.
        assertTrue(gained >= 8 && gained <= 10, "about one point per 4 blocks: " + gained);
        // The day's counter must equal the friendship actually added.
        assertEquals(gained, state(mon).walkingGainToday);
    }

    @Test
    void oneSampleAwardsAtMost64TimesAndTheDayStopsAtItsCap() {
        CompanionBonds.CONFIG.friendship.walkingBlocksPerGain = 1.0;
        CompanionBonds.CONFIG.friendship.maxWalkingGainPerMinecraftDay = 255;
        PokemonEntity mon = partner("Backlog");
        // A 500-block backlog at one block per gain would be worth 500 gains if it were not
        // capped.
        state(mon).walkingAccumulator = 500.0;
        // Walks exactly one sample's worth of ticks, so a single award runs.
        Host.walk(owner(mon), 1.0, 0.0, Host.WALK_PER_TICK * 20);
        // The backlog is capped at 65 gains; one sample spends 64 of them.
        assertEquals(114, mon.getPokemon().getFriendship());
        // Friendship 50 + 64 gives 114, and the 65 gains kept minus the 64 spent leave 1.0 block
        // at one block per gain.
        assertEquals(1.0, state(mon).walkingAccumulator, 1.0E-9);

        // 64 of the 70 allowed are already counted today, so only 6 more can come: 114 + 6 = 120,
        // however far the next walk goes.
        CompanionBonds.CONFIG.friendship.maxWalkingGainPerMinecraftDay = 70;
        Host.walk(owner(mon), 1.0, 0.0, 40.0);
        assertEquals(120, mon.getPokemon().getFriendship());
        assertEquals(70, state(mon).walkingGainToday);
    }

    @Test
    void jumpsAndFaintedPartnersEarnNothing() {
        // The stand-in has no spectators (isSpectator is always false), so that filter is not run.
        CompanionBonds.CONFIG.friendship.walkingBlocksPerGain = 1.0;
        // Gifts, a roll every block and leaves at any friendship are all switched on, so zero
        // results below show the fainted partner earned nothing, not that a feature was off.
        CompanionBonds.CONFIG.gifts.enableGiftFinding = true;
        CompanionBonds.CONFIG.gifts.blocksPerGiftRoll = 1.0;
        CompanionBonds.CONFIG.gifts.giftChance = 1.0;
        CompanionBonds.CONFIG.shinyLeaves.minFriendship = 0;
        PokemonEntity mon = partner("Jumper");
        class_3222 player = owner(mon);
        PokemonBondState state = state(mon);
        mon.getPokemon().setCurrentHealth(0);
        Host.walk(player, 1.0, 0.0, 30.0);
        // Extra ticks let any pending sample run before the checks.
        Host.tick(20);
        assertEquals(50, mon.getPokemon().getFriendship());
        assertEquals(0.0, state.lifetimeDistance);
        assertNull(state.pendingGiftItem);
        assertEquals(0, state.shinyLeafMask);

        // Healthy again, but owner and partner are moved 50 blocks in one step, which must count
        // as a jump and not as walking.
        mon.getPokemon().setCurrentHealth(20);
        player.standinSetPos(player.method_23317() + 50.0, player.method_23318(), player.method_23321());
        mon.standinSetPos(player.method_23317() + 2.0, player.method_23318(), player.method_23321());
        Host.tick(40);
        assertEquals(50, mon.getPokemon().getFriendship());
        assertEquals(0.0, state.lifetimeDistance);
    }

    @Test
    void aLaggingPartnerIsSentTowardThePlayerAndStoppedInBattle() {
        // The host's follower keeps three blocks back; two is asked for.
        CompanionBonds.CONFIG.friendship.preferredFollowDistance = 2.0;
        PokemonEntity mon = partner("Leader");
        class_3222 player = owner(mon);
        boolean sent = false;
        // Walks one tick at a time, at most 60, until the follow assist gives the partner's
        // navigation a target.
        for (int i = 0; i < 60 && !sent; i++) {
            Host.walk(player, 1.0, 0.0, Host.WALK_PER_TICK);
            sent = mon.method_5942().standinTarget() != null;
        }
        assertTrue(sent);

        // In battle the Pokémon's own moves are not the follow assist's to keep.
        Host.setBattling(mon, true);
        // The target is set by hand during battle, and after 60 walking ticks it must be gone.
        mon.method_5942().method_6337(player.method_23317() + 3.0, player.method_23318(), player.method_23321(), 0.01);
        for (int i = 0; i < 60; i++) Host.walk(player, 1.0, 0.0, Host.WALK_PER_TICK);
        assertNull(mon.method_5942().standinTarget());
    }

    @Test
    void aGiftFoundOnTheWaySparklesUntilAWheelPetHandsItOver() {
        CompanionBonds.CONFIG.gifts.enableGiftFinding = true;
        CompanionBonds.CONFIG.gifts.blocksPerGiftRoll = 4.0;
        CompanionBonds.CONFIG.gifts.giftChance = 1.0;
        // Uses the local player, because only that player's wheel press reaches the server.
        PokemonEntity mon = partner(local, "Eevee", "normal");
        PokemonBondState state = state(mon);
        // 20 blocks with a roll every 4 blocks at chance 1.0 makes the first roll find a gift.
        Host.walk(local, 1.0, 0.0, 20.0);
        assertEquals("cobblemon:oran_berry", state.pendingGiftItem);
        // One gift waits at a time: walking on finds no other.
        Host.walk(local, 1.0, 0.0, 20.0);
        assertEquals(1, count(told(local), "Eevee found something on the way! Pet it to see."));
        // The gift distance stays at zero while a gift waits, so no rolls build up for after the
        // hand-over.
        assertEquals(0.0, state.giftDistanceAccumulator);

        // Notes the log size so that only sparkles after this point are counted.
        int from = mon.method_37908().standinParticles.size();
        Host.tick(30);
        assertTrue(particlesNear(mon, from).stream().anyMatch(p -> p.type() == class_2398.field_11224));

        // Finds the pet option by its tooltip key among the options the wheel event built.
        InteractWheelOption pet = Host.openWheel(mon).stream()
                .filter(o -> o.getTooltipText().equals("gui.companion_bonds.pet")).findFirst().orElseThrow();
        // With a gift waiting, pressing pet hands the gift over in place of the usual pet line.
        Host.pressWheelOption(pet);
        assertNull(state.pendingGiftItem);
        assertEquals(1, local.method_31548().method_18861(class_7923.field_41178.method_10223(class_2960.method_60654("cobblemon:oran_berry"))));
        assertTrue(told(local).contains("Eevee hands you the gift it found."));
        assertFalse(told(local).contains("You pet Eevee."));
        from = mon.method_37908().standinParticles.size();
        Host.tick(30);
        // Once the gift is gone the sparkle stops.
        assertTrue(particlesNear(mon, from).stream().noneMatch(p -> p.type() == class_2398.field_11224));
    }

    @Test
    void fiveShinyLeavesEarnTheCrownAndNoneGrowBelowTheFriendshipFloor() {
        CompanionBonds.CONFIG.shinyLeaves.blocksPerLeaf = 4.0;
        PokemonEntity mon = partner("Leafy");
        class_3222 player = owner(mon);
        PokemonBondState state = state(mon);
        // Friendship 200 passes the leaf floor, which the second partner, left at 50, does not
        // reach.
        mon.getPokemon().setFriendship(200, true);
        while (state.shinyLeaves < 1) Host.walk(player, 1.0, 0.0, Host.WALK_PER_TICK);
        assertTrue(ShinyLeafSystem.leafHint(mon.getPokemon(), state).matches("Leaf [BC] in \\d+ blocks"), ShinyLeafSystem.leafHint(mon.getPokemon(), state));
        Host.walk(player, 1.0, 0.0, 30.0);
        // One bit for each of the five leaves.
        assertEquals(0b11111, state.shinyLeafMask);
        assertEquals(5, state.shinyLeaves);
        assertTrue(state.shinyCrown);
        assertTrue(told(player).containsAll(List.of("Eevee found Shiny Leaf A!", "Eevee found Shiny Leaf E!",
                "Eevee found the fifth leaf! You receive a Shiny Crown.")));
        assertEquals(1, player.method_31548().method_18861(CompanionItems.SHINY_CROWN));
        // The player's record keeps the name of the first Pokémon to earn a crown.
        assertEquals("Eevee", CompanionBonds.DATA.player(player.method_5667()).firstCrown);
        assertEquals("Shiny Crown earned!", ShinyLeafSystem.leafHint(mon.getPokemon(), state));

        PokemonEntity shy = partner("Shy");
        // A new player's partner stays at the starting friendship, so 30 blocks grow no leaf and
        // the hint gives the reason.
        Host.walk(owner(shy), 1.0, 0.0, 30.0);
        assertEquals(0, state(shy).shinyLeafMask);
        assertEquals("Needs more friendship", ShinyLeafSystem.leafHint(shy.getPokemon(), state(shy)));
    }

    @Test
    void aLongJourneyAReturnHomeAndTheBraceletAreRemembered() {
        // 14 blocks out passes the 8-block journey and the 12-block distance from home; walking 14
        // back returns home.
        CompanionBonds.CONFIG.memories.longJourneyBlocks = 8.0;
        CompanionBonds.CONFIG.memories.returnHomeDistanceBlocks = 12.0;
        PokemonEntity mon = partner("Rover");
        class_3222 player = owner(mon);
        int from = mon.method_37908().standinParticles.size();
        Host.walk(player, 1.0, 0.0, 14.0);
        assertTrue(told(player).contains("Eevee seems proud of the journey you shared."));
        assertTrue(particlesNear(mon, from).stream().anyMatch(p -> p.type() == class_2398.field_11201));
        assertTrue(player.method_14236().method_12882(Host.server().method_3851().method_12896(CompanionBonds.id("journey_together"))).method_740());

        Host.walk(player, -1.0, 0.0, 14.0);
        // Twenty more ticks let the sample after the return run; a count of one shows the line
        // does not repeat.
        Host.tick(20);
        assertEquals(1, count(told(player), "Eevee seems comforted to be somewhere familiar."));

        // Calls the bracelet hook directly, with no activation around it.
        FriendshipBraceletLogic.afterSuccessfulActivation(mon.getPokemon());
        assertTrue(told(player).contains("Eevee held on for you. Neither of you will forget it."));
    }

    @Test
    void aCloseCallIsRememberedOncePerCooldown() {
        // Low health at the start gives one line, and the next may come only after 100 ticks.
        CompanionBonds.CONFIG.memories.closeCallCooldownTicks = 100;
        PokemonEntity mon = partner("Brave");
        class_3222 player = owner(mon);
        String line = "Eevee looks worried, but happy you are okay.";
        // The player stays in the close-call state throughout, so only the cooldown limits the
        // repeats.
        player.method_6033(4.0F);
        Host.tick(80);
        assertEquals(1, count(told(player), line));
        // By tick 120 the 100-tick cooldown has run out once, which allows a second line.
        Host.tick(40);
        assertEquals(2, count(told(player), line));
    }

    @Test
    void walkingLinesComeByTierOnTheirTimer() {
        // The stand-in has no pastures, so the pasture lines that share this timer are not reached.
        CompanionBonds.CONFIG.memories.ambientMessageChance = 1.0;
        CompanionBonds.CONFIG.memories.ambientMessageEveryTicks = 300;
        PokemonEntity mon = partner("Chatty");
        class_3222 player = owner(mon);
        Set<String> tierZero = new HashSet<>();
        // 64 draws gather the tier-zero lines, so a line from a new partner at friendship 50 can
        // be recognised.
        for (int i = 0; i < 64; i++) tierZero.add(CompanionMessages.walkingText("Eevee", 0));
        // Each walk lasts long enough for one more 300-tick timer, and chance 1.0 makes every
        // timer speak.
        Host.walk(player, 1.0, 0.0, 40.0);
        assertEquals(1, told(player).stream().filter(tierZero::contains).count());
        Host.walk(player, 1.0, 0.0, 30.0);
        assertEquals(2, told(player).stream().filter(tierZero::contains).count());
    }

    @Test
    void aLongPartnerMessageStaysOnTheActionBarForItsDuration() {
        CompanionBonds.CONFIG.memories.ambientMessageChance = 1.0;
        CompanionBonds.CONFIG.visuals.partnerMessageDurationTicks = 200;
        PokemonEntity mon = partner("Listener");
        class_3222 player = owner(mon);
        Host.tick(300);
        // Every action-bar entry is the same text, repeated.
        assertEquals(1, player.standinActionBar.stream().distinct().count());
        // Shown at once, then again every 40 ticks until 200 ticks have passed.
        assertEquals(5, player.standinActionBar.size());
    }

    @Test
    void aFlashPartnerLightsTheWayAndAWaterPartnerHelpsTheOwnerBreathe() {
        PokemonEntity lumen = partner(Host.join("Lumen"), "Pikachu", "electric");
        // Knowing flash gives the owner the checked status effect by the next sample.
        lumen.getPokemon().getMoveSet().add(new MoveTemplate("flash").create());
        class_3222 player = owner(lumen);
        Host.tick(20);
        assertTrue(player.method_6059(class_1294.field_5925));
        lumen.getPokemon().getMoveSet().add(new MoveTemplate("uppercut").create());
        // Move names must match whole, so uppercut does not count as cut.
        assertFalse(PokemonUtil.knowsMove(lumen.getPokemon(), "cut"), "a name that ends another move's");
        // A name made only of punctuation matches no move.
        assertFalse(PokemonUtil.knowsMove(lumen.getPokemon(), "-"), "no letters or digits");

        class_3222 swimmer = owner(partner(Host.join("Marina"), "Psyduck", "water"));
        assertFalse(swimmer.method_6059(class_1294.field_5923));
        // The water partner's effect comes only once the owner touches water, and the flash effect
        // is not given with it.
        swimmer.standinSetTouchingWater(true);
        Host.tick(20);
        assertTrue(swimmer.method_6059(class_1294.field_5923));
        assertFalse(swimmer.method_6059(class_1294.field_5925));
    }

    @Test
    void fourQuickCrouchesDanceWithColouredNotesAndOneCryPerCooldown() {
        PokemonEntity mon = partner("Dancer");
        class_3222 player = owner(mon);
        int from = mon.method_37908().standinParticles.size();
        // Two bursts of four presses, each four ticks apart, fall inside the 44-tick window; a
        // single cry near the Pokémon shows the second dance landed within the cry cooldown.
        crouch(player, 4, 4);
        crouch(player, 4, 4);
        List<class_1937.StandinParticle> notes = particlesNear(mon, from).stream().filter(p -> p.type() == class_2398.field_11224).toList();
        assertFalse(notes.isEmpty());
        assertTrue(notes.stream().allMatch(p -> p.count() == 0), "count 0 makes the offset the note colour");
        assertEquals(1, mon.method_37908().standinSounds.stream().filter(s -> s.sound() == class_3417.field_14725.comp_349()
                && mon.method_5649(s.x(), s.y(), s.z()) < 9.0).count());

        // Presses 15 ticks apart: the fourth falls outside the 44-tick window.
        PokemonEntity slow = partner("Slow");
        from = slow.method_37908().standinParticles.size();
        // Presses at ticks 0, 15, 30 and 45 span 45 ticks, one past the 44-tick window, so no
        // dance starts.
        crouch(owner(slow), 4, 15);
        assertTrue(particlesNear(slow, from).stream().noneMatch(p -> p.type() == class_2398.field_11224));
    }

    /** Crouches the given number of times, one press every `every` ticks. */
    static void crouch(class_3222 player, int times, int every) {
        for (int i = 0; i < times; i++) {
            // Pressed for one tick and then released, so each press counts as a separate crouch.
            player.method_5660(true);
            Host.tick(1);
            player.method_5660(false);
            Host.tick(every - 1);
        }
        // Eight more ticks let the dance react to the last press before callers check.
        Host.tick(8);
    }
}
