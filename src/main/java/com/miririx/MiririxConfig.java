/*
 * Builds two Forge config specs in a static initializer: a common one for event switches, odds,
 * weights and gameplay toggles, and a client one for the sky-visuals switch. Each value is exposed
 * as a static handle, and the numeric defaults come from Balance. enabled maps an EventId to its
 * switch, and get wraps any handle; both fall back to a default when a value is read before its
 * config has loaded.
 */
package com.miririx;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Switches and tuning knobs for sky events and their visuals: a common spec
 * and a client spec for display settings.
 */
public final class MiririxConfig {

    /**
     * Built last in the static block, after every value has been defined on its builder.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final ForgeConfigSpec CLIENT_SPEC;

    // --- which events happen at all ---
    public static final ForgeConfigSpec.BooleanValue METEOR_SHOWER_ENABLED;
    public static final ForgeConfigSpec.BooleanValue BLOOD_MOON_ENABLED;
    public static final ForgeConfigSpec.BooleanValue AURORA_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ECLIPSE_ENABLED;
    public static final ForgeConfigSpec.BooleanValue RAINBOW_ENABLED;
    // --- night event scheduling ---
    public static final ForgeConfigSpec.DoubleValue NIGHT_CHANCE;
    public static final ForgeConfigSpec.IntValue WEIGHT_METEOR_SHOWER;
    public static final ForgeConfigSpec.IntValue WEIGHT_AURORA;
    public static final ForgeConfigSpec.IntValue WEIGHT_BLOOD_MOON;
    // --- solar eclipse ---
    public static final ForgeConfigSpec.DoubleValue ECLIPSE_CHANCE;
    // --- meteor ---
    public static final ForgeConfigSpec.BooleanValue METEOR_CRATERS;
    // --- blood moon ---
    public static final ForgeConfigSpec.BooleanValue BLOOD_MOON_PREVENT_SLEEP;
    // --- general ---
    public static final ForgeConfigSpec.BooleanValue WELCOME_RAINBOW;
    public static final ForgeConfigSpec.BooleanValue FIRST_NIGHT_METEOR;
    /** Chance of a rainbow when rain stops during the day. */
    public static final ForgeConfigSpec.DoubleValue RAINBOW_AFTER_RAIN_CHANCE;

    public static final ForgeConfigSpec.BooleanValue SKY_VISUALS;

    static {
        // Each push opens a named section and each pop closes it, so every define between them
        // lands under that section in the common file.
        var builder = new ForgeConfigSpec.Builder();

        builder.comment("Which sky events can happen.").push("events");
        METEOR_SHOWER_ENABLED = builder.define("meteorShower", true);
        // The comment is stored text for the config file; nothing in this class checks the
        // difficulty.
        BLOOD_MOON_ENABLED = builder
                .comment("Never chosen on Peaceful.").define("bloodMoon", true);
        AURORA_ENABLED = builder.define("aurora", true);
        ECLIPSE_ENABLED = builder.define("eclipse", true);
        RAINBOW_ENABLED = builder.define("rainbow", true);
        builder.pop();

        builder.comment("How often night events happen.").push("night");
        NIGHT_CHANCE = builder.comment("Chance that a night has an event.")
                .defineInRange("chance", Balance.NIGHT_EVENT_CHANCE, 0.0, 1.0);
        // Weights accept 0 to 1000 and default to the Balance weights of 45, 35 and 20.
        WEIGHT_METEOR_SHOWER = builder.defineInRange("weightMeteorShower", Balance.WEIGHT_METEOR_SHOWER, 0, 1000);
        WEIGHT_AURORA = builder.defineInRange("weightAurora", Balance.WEIGHT_AURORA, 0, 1000);
        WEIGHT_BLOOD_MOON = builder.defineInRange("weightBloodMoon", Balance.WEIGHT_BLOOD_MOON, 0, 1000);
        builder.pop();

        builder.push("eclipse");
        // The comment text embeds Balance.ECLIPSE_MIN_GAP_DAYS, so it reads at least 5 days apart
        // and follows that constant.
        ECLIPSE_CHANCE = builder.comment("Chance that a day has a solar eclipse (at least " + Balance.ECLIPSE_MIN_GAP_DAYS + " days apart).")
                .defineInRange("chance", Balance.ECLIPSE_CHANCE, 0.0, 1.0);
        builder.pop();

        builder.push("meteor");
        METEOR_CRATERS = builder.comment("Meteors dig small craters in natural ground. When off, every meteor bursts in the air.")
                .define("craters", true);
        builder.pop();

        builder.push("bloodMoon");
        BLOOD_MOON_PREVENT_SLEEP = builder
                .comment("Players cannot sleep through a blood moon.").define("preventSleep", true);
        builder.pop();

        builder.push("general");
        WELCOME_RAINBOW = builder.comment("A player entering the world for the first time gets a rainbow.")
                .define("welcomeRainbow", true);
        FIRST_NIGHT_METEOR = builder.comment("The first night of a new world is a meteor shower.")
                .define("firstNightMeteor", true);
        RAINBOW_AFTER_RAIN_CHANCE = builder.comment("Chance of a rainbow when rain stops during the day.")
                .defineInRange("rainbowAfterRainChance", Balance.RAINBOW_AFTER_RAIN_CHANCE, 0.0, 1.0);
        builder.pop();

        // Every common field must be assigned before this point, and because they are static
        // final, Java also requires each to be assigned exactly once in this block.
        COMMON_SPEC = builder.build();

        // A separate builder, so the display section goes only into the client spec registered
        // with ModConfig.Type.CLIENT.
        var client = new ForgeConfigSpec.Builder();

        client.push("display");
        SKY_VISUALS = client.comment("Draw the sky events (meteors, red moon, aurora, rainbow, eclipse).").define("skyVisuals", true);
        client.pop();

        CLIENT_SPEC = client.build();
    }

    private MiririxConfig() {}

    /**
     * Every constant has a case, so the switch needs no default; a null id throws
     * NullPointerException, which the catch does not cover.
     */
    public static boolean enabled(EventId id) {
        try {
            return switch (id) {
                case METEOR_SHOWER -> METEOR_SHOWER_ENABLED.get();
                case BLOOD_MOON -> BLOOD_MOON_ENABLED.get();
                case AURORA -> AURORA_ENABLED.get();
                case ECLIPSE -> ECLIPSE_ENABLED.get();
                case RAINBOW -> RAINBOW_ENABLED.get();
                case NONE -> true;
            };
        } catch (IllegalStateException notLoaded) {
            // Config not loaded yet: default on.
            return true;
        }
    }

    /** Defensive read for paths that may run before config load. */
    public static <T> T get(ForgeConfigSpec.ConfigValue<T> value, T fallback) {
        // Returns the loaded value, or the given fallback when get throws IllegalStateException
        // because the spec is not loaded yet.
        try {
            return value.get();
        } catch (IllegalStateException notLoaded) {
            return fallback;
        }
    }
}
