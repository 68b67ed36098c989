// Stand-in for Cobblemon's Pokemon, for the stand-in host in stubs/.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.mark.Marks;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * The members the mod calls. Without stats, the maximum health is the override the host sets, or
 * {@link #STANDIN_DEFAULT_MAX_HEALTH}. Battle state lives on the sent-out entity
 * (PokemonEntity.isBattling), as in Cobblemon.
 */
public class Pokemon {
    public static final int MAX_FRIENDSHIP = 255;
    public static final int STANDIN_DEFAULT_MAX_HEALTH = 20;

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private class_5250 nickname;
    private int friendship = 50;
    private Integer maxHealthOverride;
    private int currentHealth = STANDIN_DEFAULT_MAX_HEALTH;
    private class_1799 heldItem = class_1799.field_8037;
    private final MoveSet moveSet = new MoveSet();
    private Set<Mark> marks = new LinkedHashSet<>();
    private Mark activeMark;
    private PlayerPartyStore store;
    private PokemonEntity entity;

    /** Stub-only constructor: a Pokémon of the species with a random uuid and full health. */
    public Pokemon(Species species) {
        this.species = species;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /** A new text each call: the nickname, else the species name; with showTitle, inside the active mark's title. */
    public class_5250 getDisplayName(boolean showTitle) {
        class_5250 name = nickname != null ? class_2561.method_43470("").method_10852(nickname) : species.getTranslatedName();
        if (showTitle && activeMark != null) {
            name = activeMark.getTitle(name);
        }
        return name;
    }

    // Friendship, as Cobblemon mutates it: amounts are taken as absolute values, and a value outside
    // 0..MAX_FRIENDSHIP is refused.

    public int getFriendship() {
        return friendship;
    }

    /** Sets the value (coerceSafe caps it at the maximum); true when it was set. */
    public boolean setFriendship(int value, boolean coerceSafe) {
        int sanitized = coerceSafe ? Math.min(Math.abs(value), MAX_FRIENDSHIP) : Math.abs(value);
        if (!isPossibleFriendship(sanitized)) {
            return false;
        }
        friendship = sanitized;
        return true;
    }

    /**
     * Adds the amount (coerceSafe caps the result at the maximum); true when friendship ends at the
     * new value, which includes adding 0 at the cap.
     */
    public boolean incrementFriendship(int amount, boolean coerceSafe) {
        int sanitized = coerceSafe ? Math.min(Math.abs(amount), MAX_FRIENDSHIP - friendship) : Math.abs(amount);
        int newValue = friendship + sanitized;
        if (isPossibleFriendship(newValue)) {
            friendship = newValue;
        }
        return friendship == newValue;
    }

    public boolean isPossibleFriendship(int value) {
        return value >= 0 && value <= MAX_FRIENDSHIP;
    }

    public int getMaxHealth() {
        return maxHealthOverride != null ? maxHealthOverride : STANDIN_DEFAULT_MAX_HEALTH;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    /** Sets the health, kept within 0..max. */
    public void setCurrentHealth(int value) {
        currentHealth = Math.max(0, Math.min(value, getMaxHealth()));
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /** A copy of the held item. */
    public class_1799 heldItem() {
        return heldItem.method_7972();
    }

    /**
     * Holds one of the stack (taking it from the stack when decrement) and returns what was held.
     * aiCanDrop has no effect: the stand-in has no AI that drops items.
     */
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement, boolean aiCanDrop) {
        class_1799 existing = heldItem();
        heldItem = stack.method_7960() ? class_1799.field_8037 : new class_1799(stack.method_7909(), 1);
        if (decrement && !stack.method_7960()) {
            stack.method_7934(1);
        }
        return existing;
    }

    public class_1799 removeHeldItem() {
        return swapHeldItem(class_1799.field_8037, true, true);
    }

    public ElementalType getPrimaryType() {
        return species.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return species.getSecondaryType();
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public Set<Mark> getMarks() {
        return marks;
    }

    public Mark getActiveMark() {
        return activeMark;
    }

    public void setActiveMark(Mark activeMark) {
        this.activeMark = activeMark;
    }

    /**
     * give: adds the mark, first taking away the marks it replaces; otherwise removes it, and clears
     * the active mark if it was that one.
     */
    public void exchangeMark(Mark mark, boolean give) {
        if (give) {
            if (mark.getReplace() != null) {
                for (class_2960 replaced : mark.getReplace()) {
                    Mark old = Marks.getByIdentifier(replaced);
                    if (old != null) exchangeMark(old, false);
                }
            }
            marks.add(mark);
        } else {
            marks.remove(mark);
            if (activeMark == mark) activeMark = null;
        }
    }

    /** The party owner's uuid, or null for a Pokémon in no party. */
    public UUID getOwnerUUID() {
        return store == null ? null : store.getPlayerUUID();
    }

    /** The owner while online, else null. */
    public class_1309 getOwnerEntity() {
        if (store == null) return null;
        MinecraftServer server = store.standinServer();
        return server == null ? null : server.method_3760().method_14602(store.getPlayerUUID());
    }

    public class_3222 getOwnerPlayer() {
        return getOwnerEntity() instanceof class_3222 player ? player : null;
    }

    public boolean belongsTo(class_1657 player) {
        return store != null && store.getPlayerUUID().equals(player.method_5667());
    }

    /** The sent-out entity, or null while the Pokémon is in its ball. */
    public PokemonEntity getEntity() {
        return entity;
    }

    /** Takes a sent-out Pokémon back: its entity leaves the world. */
    public void recall() {
        if (entity != null) {
            entity.standinRemove();
            entity = null;
        }
    }

    /**
     * Stub-only: sends the Pokémon out at the position (recalling it first if it is out), adds its
     * entity to the world and emits POKEMON_SENT_POST.
     */
    public PokemonEntity standinSendOut(class_3218 world, double x, double y, double z) {
        recall();
        PokemonEntity sent = new PokemonEntity(world, this);
        sent.standinSetPos(x, y, z);
        world.standinAdd(sent);
        entity = sent;
        CobblemonEvents.POKEMON_SENT_POST.emit(new PokemonSentEvent.Post(this, sent));
        return sent;
    }

    /** Stub-only: the party that holds this Pokémon (PlayerPartyStore sets it). */
    public void standinSetStore(PlayerPartyStore store) {
        this.store = store;
    }
}
