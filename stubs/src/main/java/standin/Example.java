// The README's start for the stand-in host in stubs/ (not part of any library): one short session.
package standin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.data.BondData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

/**
 * Boots the mod, joins a player with a sent-out Pokémon, pets it, walks, opens the config menu,
 * writes it to target/screens/config.png, stops, and prints what happened.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path run = Path.of("target", "example-run");
        Host.boot(run);
        class_3222 player = Host.join("Ash");
        player.standinSetPermissionLevel(4);
        Pokemon pokemon = Host.givePokemon(player, "Eevee", "normal", null);
        PokemonEntity eevee = Host.sendOut(pokemon);

        Host.lookAt(eevee);
        Host.holdKey("key.companion_bonds.pet", true);
        Host.tick(220);
        Host.holdKey("key.companion_bonds.pet", false);
        Host.lookAt(null);
        Host.tick(1);

        Host.walk(player, 1.0, 0.3, 400.0);

        Host.runCommand(player, "companionbonds config");
        Path png = Path.of("target", "screens", "config.png");
        Files.createDirectories(png.getParent());
        Host.writeScreen(png);

        System.out.println("Friendship of " + pokemon.getDisplayName(false).getString() + ": " + pokemon.getFriendship());
        Host.stopServer();

        System.out.println("Chat:");
        for (class_2561 line : player.standinChat) System.out.println("  " + line.getString());
        System.out.println("Action bar:");
        for (class_2561 line : player.standinActionBar) System.out.println("  " + line.getString());
        System.out.print("Advancements:");
        for (class_8779 advancement : Host.server().method_3851().method_12893()) {
            if (player.method_14236().method_12882(advancement).method_740()) System.out.print(" " + advancement.comp_1919());
        }
        System.out.println();
        System.out.println("Config menu: " + png.toAbsolutePath());
        System.out.println("Bond data: " + BondData.file(Host.server()).toAbsolutePath().normalize());
    }
}
