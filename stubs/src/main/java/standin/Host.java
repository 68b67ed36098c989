// Host control for the stand-in host in stubs/ (not part of any library): what the game itself would do.
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * Boots the mod from its fabric.mod.json, runs a server and the local client in one JVM, and plays
 * the player's part: join, send out, walk, tick, keys, commands, the interaction wheel, battles and
 * screen input. One boot per JVM, as one game launch; the server can stop and start again.
 */
public final class Host {
    /** A player's walking speed, 4.317 blocks a second. */
    public static final double WALK_PER_TICK = 4.317 / 20.0;
    /** Sent-out Pokémon follow their owner when further away than this, as the game's AI does. */
    private static final double FOLLOW_START = 4.0;

    private static Path runDir;
    private static MinecraftServer server;

    private Host() {}

    /** Launches the game: config folder, the mod's entrypoints, then a server over runDir/world. */
    public static MinecraftServer boot(Path dir) {
        if (runDir != null) throw new IllegalStateException("The host boots once per JVM");
        runDir = dir;
        FabricLoader.getInstance().standinSetConfigDir(dir.resolve("config"));
        class_310.standinReset();
        class_634.standinCommandSink = (player, command) -> runCommand(ServerPlayNetworking.standinLocalPlayer(), command);
        JsonObject mod = readModJson();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name.getAsString())).onInitialize();
        JsonArray client = entrypoints.getAsJsonArray("client");
        if (client != null) for (JsonElement name : client) ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        return startServer();
    }

    public static MinecraftServer startServer() {
        server = new MinecraftServer(runDir.resolve("world"));
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157(), class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    /** Stops the server: SERVER_STOPPING fires while the players are still on, then they leave. */
    public static void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3222 player : List.copyOf(server.method_3760().method_14571())) server.method_3760().standinLeave(player);
        ServerPlayNetworking.standinSetLocalPlayer(null);
        class_310 client = class_310.method_1551();
        client.method_1507(null);
        client.field_1724 = null;
        client.field_1687 = null;
    }

    public static MinecraftServer server() {
        return server;
    }

    /** A player joins; the first one on is the local client's player. */
    public static class_3222 join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(server, server.method_30002(), profile);
        server.method_3760().standinJoin(player);
        if (ServerPlayNetworking.standinLocalPlayer() == null) {
            ServerPlayNetworking.standinSetLocalPlayer(player);
            class_310 client = class_310.method_1551();
            client.field_1687 = new class_638(class_1937.field_25179);
            client.field_1724 = new class_746(client.field_1687, profile, new class_634());
            client.field_1687.standinAdd(client.field_1724);
            client.field_1765 = class_239.standinMiss();
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), payload -> ServerPlayNetworking.send(player, payload), server);
        return player;
    }

    /** Puts a new Pokémon of that species and types into the player's party. */
    public static Pokemon givePokemon(class_3222 player, String species, String primaryType, String secondaryType) {
        Pokemon pokemon = new Pokemon(new Species(species, ElementalTypes.INSTANCE.get(primaryType), secondaryType == null ? null : ElementalTypes.INSTANCE.get(secondaryType)));
        if (!Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon)) throw new IllegalStateException("The party is full");
        return pokemon;
    }

    /** Throws the Pokémon's ball: it appears beside its owner. */
    public static PokemonEntity sendOut(Pokemon pokemon) {
        class_3222 owner = pokemon.getOwnerPlayer();
        return pokemon.standinSendOut(owner.method_51469(), owner.method_23317() + 1.5, owner.method_23318(), owner.method_23321());
    }

    /** Walks the player this many blocks along (dx, dz) at walking pace, ticking the game as it goes. */
    public static void walk(class_3222 player, double dx, double dz, double blocks) {
        double length = Math.hypot(dx, dz);
        double walked = 0.0;
        while (walked < blocks) {
            double step = Math.min(WALK_PER_TICK, blocks - walked);
            player.standinSetPos(player.method_23317() + dx / length * step, player.method_23318(), player.method_23321() + dz / length * step);
            walked += step;
            tick(1);
        }
    }

    /** Runs whole game ticks: the server with its tick event, then the client with its tick event. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            moveSentOutPokemon();
            server.standinTick();
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            class_310 client = class_310.method_1551();
            if (client.field_1687 != null) {
                client.field_1687.standinTick();
                class_3222 local = ServerPlayNetworking.standinLocalPlayer();
                if (local != null) client.field_1724.standinSetPos(local.method_23317(), local.method_23318(), local.method_23321());
            }
            client.standinRunTasks();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            if (client.field_1755 != null) client.field_1755.method_25393();
        }
    }

    /** Each Pokémon walks toward its navigation target, or follows its owner when it lags behind. */
    private static void moveSentOutPokemon() {
        for (class_1297 entity : server.method_30002().standinEntities()) {
            if (!(entity instanceof PokemonEntity mon) || mon.method_31481()) continue;
            if (mon.method_5942().standinTarget() != null) {
                mon.method_5942().standinStep(WALK_PER_TICK * 1.2);
                continue;
            }
            class_3222 owner = mon.getPokemon().getOwnerPlayer();
            if (owner == null || owner.method_51469() != mon.method_37908()) continue;
            class_243 to = owner.method_19538();
            double dx = to.field_1352 - mon.method_23317();
            double dz = to.field_1350 - mon.method_23321();
            double distance = Math.hypot(dx, dz);
            if (distance <= FOLLOW_START) continue;
            double step = Math.min(WALK_PER_TICK * 1.2, distance - FOLLOW_START + 1.0);
            mon.standinSetPos(mon.method_23317() + dx / distance * step, to.field_1351, mon.method_23321() + dz / distance * step);
        }
    }

    /** Holds or lets go of the key binding with this translation key. */
    public static void holdKey(String translationKey, boolean held) {
        for (class_304 binding : KeyBindingHelper.standinKeyBindings()) {
            if (binding.method_1431().equals(translationKey)) {
                binding.standinSetPressed(held);
                return;
            }
        }
        throw new IllegalArgumentException("No key binding " + translationKey);
    }

    /** Points the local player's crosshair at the entity, or at nothing. */
    public static void lookAt(class_1297 entity) {
        class_310.method_1551().field_1765 = entity == null ? class_239.standinMiss() : new class_3966(entity);
    }

    /** Runs a command line (without the slash) as the player; errors go to the player's chat. */
    public static void runCommand(class_3222 player, String line) {
        server.method_3734().method_44252(player.method_5671(), line);
        settle();
    }

    /** Opens the Cobblemon interaction wheel on a Pokémon: the options every listener added. */
    public static List<InteractWheelOption> openWheel(PokemonEntity mon) {
        PokemonInteractionGUICreationEvent event = new PokemonInteractionGUICreationEvent(mon.getPokemon().getUuid());
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.emit(event);
        return event.standinOptions();
    }

    public static void pressWheelOption(InteractWheelOption option) {
        option.getOnPress().invoke();
        settle();
    }

    /** Starts (or ends) a battle for a sent-out Pokémon. */
    public static void setBattling(PokemonEntity mon, boolean battling) {
        mon.setBattleId(battling ? UUID.randomUUID() : null);
    }

    public static class_437 screen() {
        return class_310.method_1551().field_1755;
    }

    public static void writeScreen(Path png) throws IOException {
        ScreenDriver.writePng(screen(), png);
    }

    /** A left click on the open screen, then whatever the click sent is handled on both sides. */
    public static void click(double x, double y) {
        ScreenDriver.click(screen(), x, y);
        settle();
    }

    public static void key(int keyCode) {
        ScreenDriver.key(screen(), keyCode);
        settle();
    }

    /** Whatever an action sent is handled at once on the server, then on the client. */
    private static void settle() {
        server.standinRunTasks();
        class_310.method_1551().standinRunTasks();
    }

    private static JsonObject readModJson() {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
