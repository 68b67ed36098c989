// Stand-in for Minecraft's ParticleTypes (intermediary class_2398), for the stand-in host in stubs/.
package net.minecraft;

/** The particle types the mod names, each with its registry id. */
public final class class_2398 {
    /**
     * Each constant here is a bare object holding its id string and is registered nowhere, unlike
     * the game's ParticleTypes, whose constants are entries of the particle type registry; only
     * the parameterless kinds appear, so parameterised kinds come from their own classes, such as
     * class_2390 for dust.
     */
    public static final class_2400 field_11201 = new class_2400("minecraft:heart");
    public static final class_2400 field_11202 = new class_2400("minecraft:splash");
    public static final class_2400 field_11203 = new class_2400("minecraft:poof");
    public static final class_2400 field_11204 = new class_2400("minecraft:cloud");
    public static final class_2400 field_11205 = new class_2400("minecraft:crit");
    public static final class_2400 field_11207 = new class_2400("minecraft:end_rod");
    public static final class_2400 field_11208 = new class_2400("minecraft:enchanted_hit");
    public static final class_2400 field_11209 = new class_2400("minecraft:damage_indicator");
    public static final class_2400 field_11210 = new class_2400("minecraft:underwater");
    public static final class_2400 field_11211 = new class_2400("minecraft:happy_villager");
    public static final class_2400 field_11214 = new class_2400("minecraft:portal");
    public static final class_2400 field_11215 = new class_2400("minecraft:enchant");
    public static final class_2400 field_11216 = new class_2400("minecraft:dragon_breath");
    public static final class_2400 field_11219 = new class_2400("minecraft:mycelium");
    public static final class_2400 field_11220 = new class_2400("minecraft:totem_of_undying");
    public static final class_2400 field_11222 = new class_2400("minecraft:dolphin");
    public static final class_2400 field_11224 = new class_2400("minecraft:note");
    public static final class_2400 field_11227 = new class_2400("minecraft:sweep_attack");
    public static final class_2400 field_11228 = new class_2400("minecraft:spit");
    public static final class_2400 field_11229 = new class_2400("minecraft:nautilus");
    public static final class_2400 field_11231 = new class_2400("minecraft:angry_villager");
    public static final class_2400 field_11233 = new class_2400("minecraft:squid_ink");
    public static final class_2400 field_11236 = new class_2400("minecraft:explosion");
    public static final class_2400 field_11237 = new class_2400("minecraft:large_smoke");
    public static final class_2400 field_11239 = new class_2400("minecraft:lava");
    public static final class_2400 field_11241 = new class_2400("minecraft:bubble_pop");
    public static final class_2400 field_11242 = new class_2400("minecraft:rain");
    public static final class_2400 field_11244 = new class_2400("minecraft:fishing");
    public static final class_2400 field_11247 = new class_2400("minecraft:bubble");
    public static final class_2400 field_11248 = new class_2400("minecraft:firework");
    public static final class_2400 field_11249 = new class_2400("minecraft:witch");
    public static final class_2400 field_11251 = new class_2400("minecraft:smoke");
    public static final class_2400 field_17430 = new class_2400("minecraft:campfire_cosy_smoke");
    public static final class_2400 field_17431 = new class_2400("minecraft:campfire_signal_smoke");
    public static final class_2400 field_17741 = new class_2400("minecraft:composter");
    public static final class_2400 field_17909 = new class_2400("minecraft:flash");
    public static final class_2400 field_22246 = new class_2400("minecraft:soul_fire_flame");
    public static final class_2400 field_22247 = new class_2400("minecraft:ash");
    public static final class_2400 field_22248 = new class_2400("minecraft:crimson_spore");
    public static final class_2400 field_22249 = new class_2400("minecraft:warped_spore");
    public static final class_2400 field_23114 = new class_2400("minecraft:soul");
    public static final class_2400 field_23190 = new class_2400("minecraft:reverse_portal");
    public static final class_2400 field_23956 = new class_2400("minecraft:white_ash");
    public static final class_2400 field_27783 = new class_2400("minecraft:small_flame");
    public static final class_2400 field_28013 = new class_2400("minecraft:snowflake");
    public static final class_2400 field_28478 = new class_2400("minecraft:glow_squid_ink");
    public static final class_2400 field_28479 = new class_2400("minecraft:glow");
    public static final class_2400 field_28803 = new class_2400("minecraft:spore_blossom_air");
    public static final class_2400 field_29642 = new class_2400("minecraft:wax_on");
    public static final class_2400 field_29643 = new class_2400("minecraft:wax_off");
    public static final class_2400 field_29644 = new class_2400("minecraft:electric_spark");
    public static final class_2400 field_29645 = new class_2400("minecraft:scrape");
    public static final class_2400 field_38908 = new class_2400("minecraft:sonic_boom");
    public static final class_2400 field_43379 = new class_2400("minecraft:cherry_leaves");

    private class_2398() {
    }
}
