/*
 * Drives the trainer card, Shiny Leaf certificate and journal guide screens end to end. Commands
 * run for a player whose party and inventory are set up once in boot, last reads back the payload
 * the server sent, and the screen that opened is clicked, keyed and rendered to pixels. Contest
 * stats, ribbon flags and friendship are reset before each test, so results do not depend on which
 * test ran before. Pixel checks go through changed, which boxes every pixel that differs between
 * two renders; samePixels and the card-back overlap check both build on it.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.JournalGuideScreen;
import com.example.companionbonds.client.ShinyLeafCertificateScreen;
import com.example.companionbonds.client.TrainerCardScreen;
import com.example.companionbonds.client.TrainerCardScreenOpener;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.system.ShinyLeafSystem;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.Host;
import standin.ScreenDriver;

/** /trainercard, /leafcertificate and /companionbonds guide, the screens they open and their arrows. */
class CardScreensTest {
    /**
     * Joins the six party slot names in the partyNames field: five separators, with empty slots as
     * empty strings, so slots 4 to 6 show as separators in a row.
     */
    private static final String SEP = "\u001F";
    // On the 480x270 screen the card (240x160) sits at (120, 55) and the certificate (256x192)
    // at (112, 39), both unscaled; the journal (320x220) at (80, 25).
    private static final int CARD_NEXT_X = 120 + 98, CARD_NEXT_Y = 55 + 146;
    /**
     * The flip button sits 40 pixels left of the next arrow on the same row, so a click there
     * turns the card over rather than changing slot.
     */
    private static final int CARD_FLIP_X = 120 + 58, CARD_FLIP_Y = 55 + 146;
    /**
     * The certificate's origin (112, 39) plus the offset of its next arrow inside it.
     */
    private static final int CERT_NEXT_X = 112 + 52, CERT_NEXT_Y = 39 + 175;
    /**
     * Both guide arrows share one row near the journal's bottom edge: next at 298 and previous at
     * 22 from its left edge.
     */
    private static final int GUIDE_NEXT_X = 80 + 298, GUIDE_PREV_X = 80 + 22, GUIDE_ARROW_Y = 25 + 201;

    /**
     * A single run directory for the whole class, because Host.boot is called once in boot.
     */
    @TempDir
    static Path run;
    static class_3222 player;
    /**
     * Party slots 1, 2 and 3 in the order given, shared by every test.
     */
    static Pokemon eevee, pikachu, secondEevee;

    @BeforeAll
    static void boot() {
        Host.boot(run);
        player = Host.join("Red");
        eevee = Host.givePokemon(player, "Eevee", "normal", null);
        pikachu = Host.givePokemon(player, "Pikachu", "electric", null);
        secondEevee = Host.givePokemon(player, "Eevee", "normal", null);
        // Two stacks of the same item, 12 and 5; the card later reports their sum, 17, as money.
        player.method_31548().method_7394(new class_1799(class_1802.field_8687, 12));
        player.method_31548().method_7394(new class_1799(class_1802.field_8687, 5));
        // 2 × 1200 = 2400 ticks of play, which the card shows as 0 hours and 2 minutes.
        Host.tick(2 * 1200);
    }

    @BeforeEach
    void closeScreen() {
        // Escape closes whatever an earlier test left open, so the Host.screen checks start with
        // no screen.
        if (Host.screen() != null) Host.key(GLFW.GLFW_KEY_ESCAPE);
        // Stats, ribbon flags and friendship live in shared data that several tests change, so all
        // three Pokémon go back to zero stats and friendship 50.
        for (Pokemon pokemon : List.of(eevee, pikachu, secondEevee)) {
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            state.cool = state.beauty = state.cute = state.smart = state.tough = 0;
            state.contestMemoryRibbon = state.perfectPartnerTitleAwarded = false;
            pokemon.setFriendship(50, true);
        }
    }

    @Test
    void trainerCardOpensForTheSlotAndItsArrowAsksForTheNextFilledSlot() throws Exception {
        // Slot 3 holds the second Eevee, whose friendship of 50 comes from closeScreen.
        Host.runCommand(player, "trainercard 3");
        assertInstanceOf(TrainerCardScreen.class, Host.screen());
        OpenTrainerCardScreenPayload card = last(OpenTrainerCardScreenPayload.class);
        assertEquals(3, card.slot());
        assertEquals("Red", card.playerName());
        assertEquals(player.method_5667().hashCode(), card.trainerId());
        assertEquals(17, card.money());
        assertEquals(2, card.dexCount(), "two Eevee count as one species");
        assertEquals(0, card.playHours());
        assertEquals(2, card.playMinutes());
        assertEquals("Eevee", card.pokemonName());
        // 50 × 100 / 255 is about 19.6, which is sent as 20.
        assertEquals(20, card.friendshipPercent(), "50 of 255");
        assertEquals("Eevee" + SEP + "Pikachu" + SEP + "Eevee" + SEP + SEP + SEP, card.partyNames());
        // Writes the rendered front out for inspection; no later check reads the file.
        Host.writeScreen(Path.of("target", "screens", "trainer-card-front.png"));
        // The Eevee model item is drawn twice its size at (166, 30) on the card.
        assertEquals(0xFF8B8B8B, ScreenDriver.render(Host.screen(), -1, -1).getRGB(120 + 170, 55 + 58));

        // The card is turned over first and the next arrow clicked after; the server answers with
        // a fresh payload while the screen stays a trainer card.
        Host.click(CARD_FLIP_X, CARD_FLIP_Y);
        Host.click(CARD_NEXT_X, CARD_NEXT_Y);
        assertEquals(1, last(OpenTrainerCardScreenPayload.class).slot(), "past the empty slots 4 to 6 back to 1");
        assertInstanceOf(TrainerCardScreen.class, Host.screen());
    }

    @Test
    void leafCertificateOpensForTheSlotAndItsArrowAsksForTheNextFilledSlot() throws Exception {
        // Friendship at its maximum of 255 must read as 100 percent on Pikachu's certificate in
        // slot 2.
        pikachu.setFriendship(255, true);
        Host.runCommand(player, "leafcertificate 2");
        assertInstanceOf(ShinyLeafCertificateScreen.class, Host.screen());
        OpenShinyLeafCertificatePayload certificate = last(OpenShinyLeafCertificatePayload.class);
        assertEquals(2, certificate.slot());
        assertEquals("Red", certificate.playerName());
        assertEquals("Pikachu", certificate.pokemonName());
        assertEquals(100, certificate.friendshipPercent());
        assertEquals("Eevee" + SEP + "Pikachu" + SEP + "Eevee" + SEP + SEP + SEP, certificate.partyNames());
        Host.writeScreen(Path.of("target", "screens", "leaf-certificate.png"));

        // From slot 2 the next filled slot is 3, so no wrap is needed.
        Host.click(CERT_NEXT_X, CERT_NEXT_Y);
        assertEquals(3, last(OpenShinyLeafCertificatePayload.class).slot());
        assertInstanceOf(ShinyLeafCertificateScreen.class, Host.screen());
    }

    @Test
    void theJournalTurnsItsPagesBothWaysAndEscCloses() throws Exception {
        Host.runCommand(player, "companionbonds guide");
        assertInstanceOf(JournalGuideScreen.class, Host.screen());
        Host.writeScreen(Path.of("target", "screens", "journal-guide.png"));
        // Render of page one, kept so later pages can be compared with it.
        BufferedImage first = ScreenDriver.render(Host.screen(), -1, -1);
        Host.click(GUIDE_NEXT_X, GUIDE_ARROW_Y);
        // The next arrow must change the picture and the previous arrow must restore it pixel for
        // pixel, so a page's drawing depends only on which page is showing.
        assertFalse(samePixels(first, ScreenDriver.render(Host.screen(), -1, -1)));
        Host.click(GUIDE_PREV_X, GUIDE_ARROW_Y);
        assertTrue(samePixels(first, ScreenDriver.render(Host.screen(), -1, -1)));
        // The right arrow key turns pages as the next arrow does.
        for (int i = 0; i < 5; i++) Host.key(GLFW.GLFW_KEY_RIGHT);
        assertTrue(samePixels(first, ScreenDriver.render(Host.screen(), -1, -1)), "five pages, then the first again");
        Host.key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(Host.screen());
    }

    @Test
    void anEmptyOrOutOfRangeSlotAnswersWithAnErrorAndNoScreen() {
        // Slot 4 is empty with three Pokémon in the party; 7 and 0 fall outside 1 to 6, and the
        // command's integer argument rejects them with its own message.
        String[][] answers = {
                {"trainercard 4", "There is no Pokémon in party slot 4."},
                {"leafcertificate 6", "There is no Pokémon in party slot 6."},
                {"trainercard 7", "Integer must not be more than 6, found 7"},
                {"leafcertificate 0", "Integer must not be less than 1, found 0"}};
        for (String[] answer : answers) {
            ServerPlayNetworking.standinSent(player).clear();
            player.standinChat.clear();
            Host.runCommand(player, answer[0]);
            assertNull(Host.screen(), answer[0]);
            // No payload at all may be sent, not just no screen.
            assertTrue(ServerPlayNetworking.standinSent(player).isEmpty(), answer[0]);
            assertEquals(answer[1], player.standinChat.get(0).getString());
        }
    }

    @Test
    void bothScreensCarryTheLeavesAndHintOfTheirOwnSlot() {
        // Eevee gets all five leaf bits and the crown, while Pikachu gets bits 0 and 2 with two
        // leaves, so the two payloads must differ and each must match its own slot.
        PokemonBondState crowned = CompanionBonds.DATA.pokemon(eevee.getUuid());
        crowned.shinyLeafMask = 0b11111;
        crowned.shinyLeaves = 5;
        crowned.shinyCrown = true;
        PokemonBondState walking = CompanionBonds.DATA.pokemon(pikachu.getUuid());
        walking.shinyLeafMask = 0b00101;
        walking.shinyLeaves = 2;
        walking.shinyCrown = false;

        Host.runCommand(player, "trainercard 2");
        OpenTrainerCardScreenPayload card = last(OpenTrainerCardScreenPayload.class);
        // The expected hint comes from ShinyLeafSystem.leafHint on the same state, so this checks
        // that each slot's values reach its payload, not the hint's wording.
        assertEquals(List.of(0b00101, 2, false, ShinyLeafSystem.leafHint(pikachu, walking)),
                List.of(card.shinyLeafMask(), card.shinyLeaves(), card.shinyCrown(), card.leafHint()));
        // The certificate for slot 1 is the crowned Eevee.
        Host.runCommand(player, "leafcertificate 1");
        OpenShinyLeafCertificatePayload certificate = last(OpenShinyLeafCertificatePayload.class);
        assertEquals(List.of(0b11111, 5, true, ShinyLeafSystem.leafHint(eevee, crowned)),
                List.of(certificate.shinyLeafMask(), certificate.shinyLeaves(), certificate.shinyCrown(), certificate.leafHint()));
    }

    @Test
    void theLeafHintReadsTheFriendshipOfNowNotOfTheLastWalk() {
        // The second Eevee in slot 3 starts at friendship 50 from closeScreen.
        assertEquals("Needs more friendship", cardFor(3).leafHint(), "below the floor and never walked");
        // One point under the minimum, so a single petting gain reaches it exactly.
        secondEevee.setFriendship(CompanionBonds.CONFIG.shinyLeaves.minFriendship - 1, true);
        // Closes the card that cardFor opened before the Pokémon is sent out and petted.
        Host.key(GLFW.GLFW_KEY_ESCAPE);
        // The pet key is held for 25 ticks while the sent-out Eevee is looked at; the check below
        // shows this gives exactly one gain.
        Host.lookAt(Host.sendOut(secondEevee));
        Host.holdKey("key.companion_bonds.pet", true);
        Host.tick(25);
        Host.holdKey("key.companion_bonds.pet", false);
        assertEquals(CompanionBonds.CONFIG.shinyLeaves.minFriendship, secondEevee.getFriendship(), "one petting gain");
        // No walk has happened since, so the hint changes only because friendship now meets the
        // minimum.
        assertEquals("Leaf A in 1000 blocks", cardFor(3).leafHint());
    }

    @Test
    void badgesCountEachRibbonKindOnceAcrossThePartyAndMastersNeedAllFive() {
        // Eevee and the second Eevee both have cool at 255, which counts once; tough at 254 stays
        // one below the 255 used everywhere else.
        CompanionBonds.DATA.pokemon(eevee.getUuid()).cool = 255;
        CompanionBonds.DATA.pokemon(secondEevee.getUuid()).cool = 255;
        CompanionBonds.DATA.pokemon(secondEevee.getUuid()).tough = 254;
        CompanionBonds.DATA.pokemon(secondEevee.getUuid()).perfectPartnerTitleAwarded = true;
        OpenTrainerCardScreenPayload card = cardFor(1);
        // Best friends and masters come back as strings, not numbers.
        assertEquals(List.of(2, "1", "0"), List.of(card.badgeCount(), card.bestFriends(), card.masterCount()));

        PokemonBondState master = CompanionBonds.DATA.pokemon(pikachu.getUuid());
        // Pikachu with all five stats at 255 becomes a master and raises the badge count from 2 to
        // 7.
        master.cool = master.beauty = master.cute = master.smart = master.tough = 255;
        card = cardFor(1);
        assertEquals(List.of(7, "1", "1"), List.of(card.badgeCount(), card.bestFriends(), card.masterCount()));
        CompanionBonds.DATA.pokemon(eevee.getUuid()).contestMemoryRibbon = true;
        // A ribbon on Eevee in slot 1 shows on slot 3's card as well, so the count covers the
        // whole party: 7 plus 1 is 8.
        assertEquals(8, cardFor(3).badgeCount());
    }

    /** Slip: on the back, the leaf hint and the "Slot N" label must not be drawn over each other. */
    @Test
    void theCardBackKeepsTheLeafHintClearOfTheSlotLabel() throws Exception {
        // Slot 1 with no hint is the base; slot 6 changes only the label and a hint changes only
        // the hint, so each diff box outlines just one of them.
        BufferedImage plain = cardBack(1, "");
        Rectangle slotLabel = changed(plain, cardBack(6, ""));
        Rectangle hint = changed(plain, cardBack(1, "120 blocks to the next leaf"));
        Host.writeScreen(Path.of("target", "screens", "trainer-card-back-hint.png"));
        // Both boxes must be non-empty, because an empty box would never intersect anything and
        // the check would pass for nothing.
        assertFalse(slotLabel.isEmpty() || hint.isEmpty());
        assertFalse(slotLabel.intersects(hint), slotLabel + " and " + hint);
    }

    private static BufferedImage cardBack(int slot, String hint) {
        // Opens the screen on the client from a payload built by hand, with no command, so only
        // slot and hint differ between calls.
        TrainerCardScreenOpener.open(new OpenTrainerCardScreenPayload(slot, "Red", false, 1, 0, 1, 0, 0, 0, "Eevee", 20,
                "Eevee", "", "0", "0", 0b00011, 2, hint, "Eevee"));
        // Turns the card to its back, where the hint and slot label are drawn.
        Host.click(CARD_FLIP_X, CARD_FLIP_Y);
        return ScreenDriver.render(Host.screen(), -1, -1);
    }

    /** The smallest rectangle holding every pixel that differs between the two images. */
    private static Rectangle changed(BufferedImage a, BufferedImage b) {
        // Starts as an empty box at the origin. The first differing pixel replaces it instead of
        // joining it, because a union with a zero-size box at (0, 0) would stretch the result out
        // to the origin.
        Rectangle box = new Rectangle();
        for (int py = 0; py < a.getHeight(); py++) {
            // Both images are read over a's size, so b must be at least as large.
            for (int px = 0; px < a.getWidth(); px++) {
                if (a.getRGB(px, py) != b.getRGB(px, py)) box = box.isEmpty() ? new Rectangle(px, py, 1, 1) : box.union(new Rectangle(px, py, 1, 1));
            }
        }
        return box;
    }

    /**
     * Two images are the same when no pixel differs and the diff box stays empty.
     */
    private static boolean samePixels(BufferedImage a, BufferedImage b) {
        return changed(a, b).isEmpty();
    }

    private static OpenTrainerCardScreenPayload cardFor(int slot) {
        // Runs the command and returns the payload it sent; the card screen stays open afterwards.
        Host.runCommand(player, "trainercard " + slot);
        return last(OpenTrainerCardScreenPayload.class);
    }

    private static <T extends class_8710> T last(Class<T> type) {
        List<class_8710> sent = ServerPlayNetworking.standinSent(player);
        // Walks from the end so the newest payload of the type wins, since payloads from earlier
        // commands stay in the list unless cleared.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (type.isInstance(sent.get(i))) return type.cast(sent.get(i));
        }
        // Reached only when nothing of that type was sent since the list was last cleared.
        throw new AssertionError("no " + type.getSimpleName() + " sent");
    }
}
