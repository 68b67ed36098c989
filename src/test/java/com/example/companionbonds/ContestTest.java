/*
 * Drives the mod through Host, with one joined player and two party Pokémon, and checks contest
 * stats, ribbon and title marks, the tracker screen, aura particles, the crown, and custom effects
 * and titles. The player and both Pokémon are created once in boot and shared by every test, so
 * their bond state carries over between tests. fresh() resets only the config, the first Pokémon's
 * custom effects and whether either is out, so each test sets the stat fields it depends on.
 * Particle counts read what a world recorded and are cleared before each counted window. Chat
 * checks search everything the player has been told so far.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.mark.Marks;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.ContestStatsScreen;
import com.example.companionbonds.client.CustomTitleClientCache;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestGainReason;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.network.SelectContestEffectPayload;
import com.example.companionbonds.system.ShinyCrownAuraSystem;
import com.example.companionbonds.util.DynamicPokemonTitleResolver;

import io.wispforest.accessories.api.AccessoriesCapability;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2394;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Contest stats, ribbons as marks, the tracker, auras, the crown and titles. */
class ContestTest {
    // On the 480x270 tracker scrolled to its end: the aura ">" button, the two toggles, party row 2.
    private static final int AURA_NEXT_X = 432, AURA_Y = 211, MESSAGES_X = 237, PETTING_X = 377, TOGGLE_Y = 238;
    /**
     * Second row of the party list on the same tracker; clicking it opens party slot 2.
     */
    private static final int ROW_2_X = 80, ROW_2_Y = 115;

    @TempDir
    static Path run;
    /**
     * Shared by all tests. The Pokémon are given in this order, so the first is party slot 1 and
     * the second is slot 2, as the payload and row tests expect.
     */
    static class_3222 dawn;
    static Pokemon eevee, vulpix;

    @BeforeAll
    static void boot() {
        Host.boot(run);
        dawn = Host.join("Dawn");
        eevee = Host.givePokemon(dawn, "Eevee", "normal", null);
        // The second Pokémon is the fire type the walking test needs; a null second type leaves
        // each Pokémon single-typed.
        vulpix = Host.givePokemon(dawn, "Vulpix", "fire", null);
    }

    @BeforeEach
    void fresh() {
        // A new default config each test undoes earlier changes, such as the aura interval or the
        // particle switches.
        CompanionBonds.CONFIG = new CompanionConfig();
        // A chance of 1.0 makes every aura pulse spawn, so counts in the aura and crown tests are
        // exact rather than random.
        CompanionBonds.CONFIG.contest.maxStatParticleChancePerStat = 1.0;
        // Custom effects are addressed as custom:N by list position, so entries left over from an
        // earlier run would shift the indexes the custom effect test relies on.
        CompanionBonds.DATA.pokemon(eevee.getUuid()).customEffects.clear();
        // Both start recalled so each test decides when they are out; the aura tests count the
        // burst that a send out produces.
        eevee.recall();
        vulpix.recall();
    }

    static PokemonBondState state(Pokemon pokemon) {
        // Bond data is looked up by the Pokémon's UUID; tests write its fields directly and expect
        // the mod to act on them.
        return CompanionBonds.DATA.pokemon(pokemon.getUuid());
    }

    static boolean told(String text) {
        // Exact match against any line the player was told. Chat is never cleared in this class,
        // so a message from an earlier test also counts.
        return dawn.standinChat.stream().anyMatch(line -> line.getString().equals(text));
    }

    static long particles(class_1937 world, class_2394 type, class_3222 viewer) {
        // Counts particles of one type recorded in a world for one viewer. Passing null counts
        // those recorded without a viewer, which is how the aura pulses and bursts are counted.
        return world.standinParticles.stream().filter(p -> p.type() == type && p.viewer() == viewer).count();
    }

    /**
     * Hand petting for 100 ticks with Cute reset to 0 must give one Cute point per headpat.
     * Walking with the fire Pokémon then earns Cool: 300 blocks at 128 per point gives 2 points,
     * 250 to 252. From 254, 140 blocks is past 128 on its own, which reaches the 255 cap and the
     * top announcement.
     */
    @Test
    void headpatsRaiseCuteWalkingRaisesTheTypeStatAndTheTopIsAnnounced() {
        PokemonEntity entity = Host.sendOut(eevee);
        PokemonBondState cute = state(eevee);
        cute.cute = 0;
        int patsBefore = cute.headpatsGiven;
        Host.lookAt(entity);
        Host.holdKey("key.companion_bonds.pet", true);
        Host.tick(100);
        Host.holdKey("key.companion_bonds.pet", false);
        Host.lookAt(null);
        assertTrue(cute.headpatsGiven > patsBefore);
        assertEquals(cute.headpatsGiven - patsBefore, cute.cute, "one Cute point a headpat");
        // Recalled so only the fire Pokémon is out during the walks.
        eevee.recall();

        Host.sendOut(vulpix);
        PokemonBondState fire = state(vulpix);
        fire.cool = 250;
        // Zeroed so distance left over from earlier tests cannot add an extra point.
        fire.contestWalkingAccumulator = 0.0;
        Host.walk(dawn, 1.0, 0.0, 300.0);
        assertEquals(252, fire.cool, "a Cool point for each 128 blocks walked by a Fire type");
        fire.cool = 254;
        Host.walk(dawn, 1.0, 0.0, 140.0);
        assertEquals(255, fire.cool);
        assertTrue(told("Vulpix reached the top in Cool!"));
    }

    /**
     * Without the bracelet a gain of 3 stays 3 (250 to 253). While held, gains are scaled by 1.5
     * and rounded up, so 3 becomes 5 (240 to 245) and 20 becomes 30. The two later adds would pass
     * 255 but stop there, and the top message is sent only once.
     */
    @Test
    void braceletBoostsGainsAndStatsStopAt255WithOneAnnouncement() {
        PokemonBondState fire = state(vulpix);
        fire.tough = 250;
        ContestStatManager.tryAdd(vulpix, ContestStat.TOUGH, 3, ContestGainReason.MINIGAME);
        assertEquals(253, fire.tough);
        vulpix.swapHeldItem(new class_1799(CompanionItems.FRIENDSHIP_BRACELET), false, true);
        fire.tough = 240;
        ContestStatManager.tryAdd(vulpix, ContestStat.TOUGH, 3, ContestGainReason.MINIGAME);
        assertEquals(245, fire.tough, "3 with the bracelet is ceil(3 x 1.5)");
        ContestStatManager.tryAdd(vulpix, ContestStat.TOUGH, 20, ContestGainReason.MINIGAME);
        ContestStatManager.tryAdd(vulpix, ContestStat.TOUGH, 20, ContestGainReason.MINIGAME);
        assertEquals(255, fire.tough);
        assertEquals(1, dawn.standinChat.stream().filter(line -> line.getString().equals("Vulpix reached the top in Tough!")).count());
        // Taken back so later tests see unboosted gains.
        vulpix.removeHeldItem();
    }

    /**
     * Ribbons and the ellies_partner mark are kept in step with bond state on a periodic pass, so
     * each check waits 100 ticks. A maxed stat adds its ribbon, the title flag adds its mark, and
     * ribbons not earned stay off. Dropping below 255 later removes the ribbon and clears it as
     * the active mark, while the title mark stays.
     */
    @Test
    void earnedMarksAreAddedOnTheSyncTickAndMarksNoLongerEarnedAreRemoved() {
        Host.sendOut(eevee);
        PokemonBondState s = state(eevee);
        s.cute = 255;
        s.elliePartnerTitleAwarded = true;
        Host.tick(100);
        Mark cuteRibbon = Marks.getByIdentifier(CompanionBonds.id("cute_contest_ribbon"));
        Mark ellie = Marks.getByIdentifier(CompanionBonds.id("ellies_partner"));
        assertTrue(eevee.getMarks().containsAll(List.of(cuteRibbon, ellie)));
        assertFalse(eevee.getMarks().contains(Marks.getByIdentifier(CompanionBonds.id("cool_contest_ribbon"))));

        // The active mark chosen on the Pokémon is mirrored into activeContestRibbonId on the next
        // pass.
        eevee.setActiveMark(cuteRibbon);
        Host.tick(100);
        assertEquals("companion_bonds:cute_contest_ribbon", s.activeContestRibbonId);
        s.cute = 254;
        // Recalled before the pass, to show marks are kept in step for a Pokémon that is not in
        // the world.
        eevee.recall();
        Host.tick(100);
        assertFalse(eevee.getMarks().contains(cuteRibbon), "repaired even while in its ball");
        assertNull(eevee.getActiveMark());
        assertTrue(eevee.getMarks().contains(ellie));
    }

    /**
     * Opens the tracker by command, checks the payload the server sent and saves a screenshot. It
     * then clicks the aura selector, both toggles and the second party row. Finally it checks that
     * a bad slot sends nothing and opens no screen.
     */
    @Test
    void theTrackerShowsTheSlotAndItsControlsReachTheServer() throws Exception {
        // Every field the tracker shows is set here, because the shared state may hold values from
        // earlier tests.
        PokemonBondState s = state(eevee);
        s.cute = 255;
        s.cool = 0;
        s.inkPartnerTitleAwarded = false;
        s.elliePartnerTitleAwarded = false;
        s.selectedContestEffect = "auto";
        s.companionMessagesMuted = false;
        eevee.setActiveMark(null);
        s.activeContestRibbonId = null;
        Host.runCommand(dawn, "contest");
        assertInstanceOf(ContestStatsScreen.class, Host.screen());
        OpenContestScreenPayload sent = lastTracker();
        // With neither partner title awarded and no active ribbon, the expected title line is
        // built from the species and the player's name.
        assertEquals("Eevee — Dawn's Partner", sent.titleLine());
        // Party names are joined with the U+001F separator, in party order, with a separator after
        // each name shown here.
        assertTrue(sent.partyNames().startsWith("Eevee\u001FVulpix\u001F"));
        // partyMaxed holds one flag per slot; the first is 1 because that Pokémon's Cute is 255.
        assertTrue(sent.partyMaxed().startsWith("1\u001F"));
        assertEquals(255, sent.cute());
        // writeScreen needs the target/screens folder to exist.
        Files.createDirectories(Path.of("target", "screens"));
        Host.writeScreen(Path.of("target", "screens", "contest-tracker.png"));

        // END scrolls the tracker to its end, where the AURA and TOGGLE coordinates apply.
        Host.key(GLFW.GLFW_KEY_END);
        // Each click on ">" moves to the next choice: from auto the cycle reaches none, then cute,
        // the stat set to 255 above.
        Host.click(AURA_NEXT_X, AURA_Y);
        assertEquals("none", s.selectedContestEffect);
        Host.click(AURA_NEXT_X, AURA_Y);
        assertEquals("cute", s.selectedContestEffect);
        Host.click(MESSAGES_X, TOGGLE_Y);
        assertTrue(s.companionMessagesMuted);
        // The petting toggle writes to the player's data, not the Pokémon's. It is clicked a
        // second time so petting ends up enabled again, and messages are unmuted by hand.
        Host.click(PETTING_X, TOGGLE_Y);
        assertTrue(CompanionBonds.DATA.player(dawn.method_5667()).pettingDisabled);
        Host.click(PETTING_X, TOGGLE_Y);
        s.companionMessagesMuted = false;

        var first = Host.screen();
        // Clicking the second row asks the server for slot 2, which answers with a new tracker
        // payload and a new screen object.
        Host.click(ROW_2_X, ROW_2_Y);
        assertNotSame(first, Host.screen());
        assertEquals(2, lastTracker().slot());
        assertEquals("Vulpix", lastTracker().pokemonName());

        // Resets the client screen first, so the final assertNull shows that neither failing
        // command opened a tracker.
        class_310.method_1551().method_1507(null);
        // Payload count before the bad commands; it must not grow.
        int payloads = ServerPlayNetworking.standinSent(dawn).size();
        // Slot 5 is within range but empty in a party of two. 7 is rejected by the argument's
        // upper bound of 6 before the command runs.
        Host.runCommand(dawn, "contest 5");
        Host.runCommand(dawn, "contest 7");
        assertTrue(told("There is no Pokémon in party slot 5."));
        assertTrue(dawn.standinChat.stream().anyMatch(line -> line.getString().contains("must not be more than 6")));
        assertEquals(payloads, ServerPlayNetworking.standinSent(dawn).size());
        assertNull(Host.screen());
    }

    static OpenContestScreenPayload lastTracker() {
        List<?> sent = ServerPlayNetworking.standinSent(dawn);
        // Searches from newest to oldest, so the result is the tracker sent most recently.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i) instanceof OpenContestScreenPayload payload) return payload;
        }
        throw new AssertionError("no tracker sent");
    }

    /**
     * The chance is 1.0 from fresh(), so counts are exact: one burst on send out, then one pulse
     * per interval. That is 28 ticks by default and 40 after the config change, three intervals
     * each. Disabling max-stat particles, or setting particle intensity to 0, stops all of them,
     * including the burst from the later send out.
     */
    @Test
    void auraBurstsOnSendOutAndPulsesOncePerIntervalBehindItsGates() {
        PokemonBondState s = state(vulpix);
        s.cool = 255;
        s.selectedContestEffect = "cool";
        class_1937 world = Host.server().method_30002();
        // ContestParticles maps an effect to its particle type; counting by type ignores other
        // particles in the world.
        class_2394 flame = ContestParticles.particleFor(ContestEffect.COOL);
        world.standinParticles.clear();
        Host.sendOut(vulpix);
        assertEquals(1, particles(world, flame, null), "the burst on send out");

        world.standinParticles.clear();
        Host.tick(28 * 3);
        assertEquals(3, particles(world, flame, null), "one pulse each 28 ticks");
        CompanionBonds.CONFIG.contest.maxStatParticleEveryTicks = 40;
        world.standinParticles.clear();
        Host.tick(40 * 3);
        assertEquals(3, particles(world, flame, null));

        CompanionBonds.CONFIG.contest.enableMaxStatParticles = false;
        world.standinParticles.clear();
        Host.tick(120);
        assertEquals(0, particles(world, flame, null));
        CompanionBonds.CONFIG.contest.enableMaxStatParticles = true;
        CompanionBonds.CONFIG.visuals.particleIntensity = 0.0;
        Host.sendOut(vulpix);
        Host.tick(120);
        assertEquals(0, particles(world, flame, null));
    }

    /**
     * With no Pokémon out, the crown shows the first party Pokémon's selected aura. The other
     * player, 2 blocks away, gets one particle per 28-tick pulse; the wearer gets none from the
     * server, while the wearer's own client draws three. Selecting none stops it for others.
     */
    @Test
    void theCrownShowsSlotOnesAuraToOthersAndToItsWearer() {
        PokemonBondState s = state(eevee);
        s.cute = 255;
        s.selectedContestEffect = "cute";
        class_3222 barry = Host.join("Barry");
        barry.standinSetPos(dawn.method_23317() + 2.0, dawn.method_23318(), dawn.method_23321());
        class_1937 world = Host.server().method_30002(), client = class_310.method_1551().field_1687;
        class_2394 heart = ContestParticles.particleFor(ContestEffect.CUTE);
        // One interval is ticked before clearing, so counting starts with the next pulse.
        Host.tick(28);
        world.standinParticles.clear();
        client.standinParticles.clear();
        Host.tick(28);
        assertEquals(0, particles(world, heart, barry), "no crown, no aura");

        dawn.method_5673(class_1304.field_6169, new class_1799(CompanionItems.SHINY_CROWN));
        Host.tick(28);
        assertEquals(1, particles(world, heart, barry));
        assertEquals(0, particles(world, heart, dawn));
        assertEquals(3, particles(client, heart, null), "the wearer's own client draws it");

        s.selectedContestEffect = "none";
        world.standinParticles.clear();
        Host.tick(28);
        assertEquals(0, particles(world, heart, barry));
        // The slot is emptied so later tests run without the crown.
        dawn.method_5673(class_1304.field_6169, class_1799.field_8037);
    }

    /**
     * The crown counts when the Accessories API lists it among a player's worn items, keyed by
     * UUID; another item in that list does not.
     */
    @Test
    void aCrownInAnAccessorySlotCountsAsWorn() {
        class_3222 lucas = Host.join("Lucas");
        AccessoriesCapability.WORN.put(lucas.method_5667(), List.of(new class_1799(CompanionItems.SHINY_CROWN)));
        assertTrue(ShinyCrownAuraSystem.isWearingCrown(lucas), "queried through the API's own filter type");
        class_3222 maylene = Host.join("Maylene");
        AccessoriesCapability.WORN.put(maylene.method_5667(), List.of(new class_1799(class_1802.field_8687)));
        assertFalse(ShinyCrownAuraSystem.isWearingCrown(maylene));
    }

    /**
     * With the title flag set and the ellies_partner mark active, the periodic pass must fill the
     * client cache for this Pokémon's UUID with the title text and mark id. The nameplate resolver
     * must then return the same text for the entity.
     */
    @Test
    void ellieTitleReachesTheClientCacheAndTheNameplate() {
        PokemonEntity entity = Host.sendOut(eevee);
        PokemonBondState s = state(eevee);
        s.elliePartnerTitleAwarded = true;
        eevee.getMarks().add(Marks.getByIdentifier(CompanionBonds.id("ellies_partner")));
        eevee.setActiveMark(Marks.getByIdentifier(CompanionBonds.id("ellies_partner")));
        Host.tick(100);
        CustomTitleClientCache.Entry cached = CustomTitleClientCache.get(eevee.getUuid());
        assertEquals("Ellie's Eevee", cached.title());
        assertEquals("companion_bonds:ellies_partner", cached.markId());
        class_2561 name = DynamicPokemonTitleResolver.resolve(entity);
        assertEquals("Ellie's Eevee", name.getString());
        // Cleared so later tests start with no active mark.
        eevee.setActiveMark(null);
    }

    /**
     * A new state starts on AUTO. A choice whose stat is below 255 falls back to AUTO, or to the
     * unlocked effect once there is one (SMART here). NONE is honoured when chosen. With all five
     * stats at 255 and ink chosen, the result is MASTER until the ink title flag is set. Over the
     * network, a locked choice for slot 2 leaves the stored value as it was.
     */
    @Test
    void selectedEffectFallsBackToTheBestUnlockedAndLockedChoicesAreRefused() {
        PokemonBondState s = new PokemonBondState();
        assertEquals(ContestEffect.AUTO, ContestEffect.selected(s));
        s.selectedContestEffect = "cool";
        assertEquals(ContestEffect.AUTO, ContestEffect.selected(s), "locked");
        s.smart = 255;
        assertEquals(ContestEffect.SMART, ContestEffect.selected(s));
        s.selectedContestEffect = "none";
        assertEquals(ContestEffect.NONE, ContestEffect.selected(s));
        s.cool = s.beauty = s.cute = s.tough = 255;
        s.selectedContestEffect = "ink";
        assertEquals(ContestEffect.MASTER, ContestEffect.selected(s));
        s.inkPartnerTitleAwarded = true;
        assertEquals(ContestEffect.INK, ContestEffect.selected(s));

        PokemonBondState fire = state(vulpix);
        fire.beauty = 0;
        fire.selectedContestEffect = "auto";
        ClientPlayNetworking.send(new SelectContestEffectPayload(2, "beauty"));
        Host.tick(1);
        assertEquals("auto", fire.selectedContestEffect);
    }

    /**
     * Custom effect ids take the form custom:N, with N counting entries from 1; normalizing trims
     * and lowercases. Entry 2 has a blank name, so its id is refused and its key is empty. 4 is
     * past the end, 0 and x are not valid indexes, and cool is not custom. Keys are sanitized from
     * the entry's effect text, so Cherry Blossom! becomes cherry_blossom. Selecting custom:3 makes
     * the send-out burst use that entry's cherry particle.
     */
    @Test
    void customEffectIdsNameANamedEntryAndGiveItsSanitizedParticle() {
        PokemonBondState s = state(eevee);
        s.customEffects.add(effect("Sakura", "Cherry Blossom!"));
        s.customEffects.add(effect(" ", "heart"));
        s.customEffects.add(effect("Spark", "cherry"));
        assertEquals("custom:1", ContestRibbonBridge.normalizeCustomEffectId(" CUSTOM:1 ", s));
        for (String bad : new String[] {"custom:2", "custom:4", "custom:0", "custom:x", "cool"}) {
            assertNull(ContestRibbonBridge.normalizeCustomEffectId(bad, s), bad);
        }
        assertEquals("cherry_blossom", ContestRibbonBridge.customEffectKey("custom:1", s));
        assertEquals("Sakura", ContestRibbonBridge.customEffectDisplayName("custom:1", s));
        assertEquals("", ContestRibbonBridge.customEffectKey("custom:2", s));

        ClientPlayNetworking.send(new SelectContestEffectPayload(1, "custom:3"));
        Host.tick(1);
        assertEquals("custom:3", s.selectedContestEffect);
        class_1937 world = Host.server().method_30002();
        world.standinParticles.clear();
        Host.sendOut(eevee);
        assertEquals(1, particles(world, ContestParticles.customParticle("cherry"), null));
    }

    static PokemonBondState.CustomEffectEntry effect(String name, String key) {
        // Only the two fields these tests read are filled.
        PokemonBondState.CustomEffectEntry entry = new PokemonBondState.CustomEffectEntry();
        entry.name = name;
        entry.effect = key;
        return entry;
    }

    /**
     * A template may use %s, {name} or %1$s for the name. Without a placeholder, the name comes
     * first and the template after it, or the template comes first when prefix is set. A colour
     * must be # plus six hex digits in either case; otherwise the fallback (7 here) is returned.
     * With no active ribbon id the first custom title is active; otherwise it is the one whose id
     * matches.
     */
    @Test
    void customTitleTemplatesPutTheNameInAndColoursNeedHashAndSixDigits() {
        PokemonBondState.CustomTitleEntry t = new PokemonBondState.CustomTitleEntry();
        t.id = "companion_bonds:custom_title/brave";
        for (String template : new String[] {"%s the Brave", "{name} the Brave", "%1$s the Brave"}) {
            t.template = template;
            assertEquals("Eevee the Brave", ContestRibbonBridge.customTitleLine(t, "Eevee"));
        }
        t.template = "the Brave";
        assertEquals("Eevee the Brave", ContestRibbonBridge.customTitleLine(t, "Eevee"));
        t.prefix = true;
        t.template = "Brave";
        assertEquals("Brave Eevee", ContestRibbonBridge.customTitleLine(t, "Eevee"));
        t.color = "#12aBeF";
        assertEquals(0x12ABEF, ContestRibbonBridge.customTitleColor(t, 7));
        for (String bad : new String[] {"12ABEF", "#12ABE", "#12ABEG", null}) {
            t.color = bad;
            assertEquals(7, ContestRibbonBridge.customTitleColor(t, 7), bad);
        }

        PokemonBondState s = new PokemonBondState();
        PokemonBondState.CustomTitleEntry other = new PokemonBondState.CustomTitleEntry();
        other.id = "companion_bonds:custom_title/other";
        s.customTitles.add(other);
        s.customTitles.add(t);
        assertEquals(other, ContestRibbonBridge.activeCustomTitle(s));
        s.activeContestRibbonId = t.id;
        assertEquals(t, ContestRibbonBridge.activeCustomTitle(s));
        // An id with nothing after the custom title prefix is not a custom title id.
        assertFalse(ContestRibbonBridge.isCustomTitleId("companion_bonds:custom_title/"));
        assertNull(ContestRibbonBridge.customTitleById(s, "companion_bonds:inks_partner"));
    }
}
