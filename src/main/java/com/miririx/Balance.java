/*
 * Gathers the mod's tuning constants as static finals, grouped by event: the day clock, solar
 * eclipse, night-event odds, rainbows, meteor showers and craters, blood moon, aurora, and eclipse
 * pillars. MiririxConfig takes several of them as the defaults for configurable values.
 * EclipseMath reads the totality fractions and the darkness ramp, so changing a value here also
 * shifts those defaults and curves.
 */
package com.miririx;

/**
 * Every number that shapes how the mod feels, in one place. Times are game
 * ticks unless the name says otherwise.
 */
public final class Balance {

    /**
     * Holds constants only, so the private constructor keeps it from being instantiated.
     */
    private Balance() {}

    // ------------------------------------------------------------------ clock

    /** A Minecraft day, dawn to next dawn. */
    public static final long DAY_LENGTH = 24000L;
    public static final int FORECAST_DAYS = 4;

    /**
     * Times of day in ticks: the omen comes 1000 ticks before night starts, and night runs from
     * 13000 to 23000, 10000 ticks in all.
     */
    public static final long NIGHT_OMEN = 12000L;
    public static final long NIGHT_START = 13000L;
    public static final long NIGHT_END = 23000L;

    // -------------------------------------------------------- solar eclipse

    public static final long ECLIPSE_OMEN = 3500L;
    /**
     * The eclipse runs 4000 ticks, from 4500 to 8500, after an omen 1000 ticks earlier;
     * ECLIPSE_CHARM_LENGTH matches that 4000-tick span.
     */
    public static final long ECLIPSE_START = 4500L;
    public static final long ECLIPSE_END = 8500L;
    public static final long ECLIPSE_CHARM_LENGTH = 4000L;
    /** The sky darkens and brightens over this many ticks at each end. */
    public static final long ECLIPSE_DARKNESS_RAMP = 600L;
    /** The central portion of the eclipse, as fractions of its length,
     *  in which the moon covers the sun's full face. */
    public static final double ECLIPSE_TOTALITY_FROM = 0.375;
    /**
     * EclipseMath rounds these against the span, so with the defaults totality starts at 4500 +
     * round(4000 × 0.375) = 6000 and ends at 4500 + round(4000 × 0.675) = 7200.
     */
    public static final double ECLIPSE_TOTALITY_TO = 0.675;

    // ---------------------------------------------------------- night events

    public static final double NIGHT_EVENT_CHANCE = 0.35;
    /**
     * The three default weights sum to 100; MiririxConfig uses them as defaults for weights it
     * accepts from 0 to 1000.
     */
    public static final int WEIGHT_METEOR_SHOWER = 45;
    public static final int WEIGHT_AURORA = 35;
    public static final int WEIGHT_BLOOD_MOON = 20;
    public static final int MAX_EMPTY_NIGHTS = 4;

    /**
     * A fraction from 0 to 1 that serves as the default for the config's eclipse chance, whose
     * comment text also quotes ECLIPSE_MIN_GAP_DAYS.
     */
    public static final double ECLIPSE_CHANCE = 0.04;
    /** No two eclipses closer than this many days. */
    public static final int ECLIPSE_MIN_GAP_DAYS = 5;
    public static final int ECLIPSE_EARLIEST_DAY = 3;

    // -------------------------------------------------------------- rainbow

    public static final int RAIN_RETURN_MIN = 600;
    /**
     * Bounds in ticks: 600 to 6000 is 30 seconds to 5 minutes at Minecraft's 20 ticks per second.
     */
    public static final int RAIN_RETURN_MAX = 6000;

    // --------------------------------------------------------- meteor showers

    public static final int METEOR_FIRST_MIN = 160;
    public static final int METEOR_FIRST_MAX = 300;
    public static final int METEOR_INTERVAL_MIN = 800;
    public static final int METEOR_INTERVAL_MAX = 1600;
    /**
     * METEOR_DIST_MIN (24) is larger than METEOR_MIN_PLAYER_DIST (16).
     */
    public static final int METEOR_DIST_MIN = 24;
    public static final int METEOR_DIST_MAX = 72;
    public static final int METEOR_MIN_PLAYER_DIST = 16;
    public static final int METEOR_SITE_TRIES = 10;
    /** Ticks the visual meteor takes to fall (3 s). */
    public static final int METEOR_FLIGHT_TICKS = 60;
    public static final int METEOR_START_HEIGHT_MIN = 60;
    public static final int METEOR_START_HEIGHT_MAX = 90;
    public static final int METEOR_START_OFFSET_MIN = 40;
    public static final int METEOR_START_OFFSET_MAX = 60;

    public static final double METEOR_PARTICLE_RANGE = 256.0;
    public static final double METEOR_DAMAGE_RADIUS = 3.5;
    public static final float METEOR_DAMAGE = 8.0F;

    /**
     * Normal craters have radius 3 and depth 2; the big kind, picked with CRATER_BIG_CHANCE of
     * 0.15, has radius 4 and depth 3.
     */
    public static final int CRATER_RADIUS = 3;
    public static final int CRATER_DEPTH = 2;
    /** Odds a crater is the big kind instead. */
    public static final double CRATER_BIG_CHANCE = 0.15;
    public static final int CRATER_BIG_RADIUS = 4;
    public static final int CRATER_BIG_DEPTH = 3;
    public static final int CRATER_BIG_METEORITES = 3;
    public static final int CRATER_GUARD = 2;
    public static final int CRATER_MAX_RISE = 4;
    public static final int CRATER_MAX_DROP = 3;
    public static final double CRATER_MAGMA_CHANCE = 0.08;

    public static final double CRATER_RIM_CHANCE = 0.35;

    public static final int AIRBURST_HEIGHT = 20;

    // -------------------------------------------------------------- blood moon

    public static final int BLOOD_SPAWN_INTERVAL = 40;
    /**
     * BLOOD_SPAWN_INTERVAL above is 40 ticks, or 2 seconds; these bounds allow 1 to 2 tries.
     */
    public static final int BLOOD_SPAWN_TRIES_MIN = 1;
    public static final int BLOOD_SPAWN_TRIES_MAX = 2;
    public static final int BLOOD_SPAWN_DIST_MIN = 24;
    public static final int BLOOD_SPAWN_DIST_MAX = 48;
    public static final int BLOOD_SPAWN_CAP_RADIUS = 64;
    public static final int BLOOD_SPAWN_CAP = 40;

    public static final double BLOOD_HEALTH_BONUS = 0.50;
    public static final double BLOOD_SPEED_BONUS = 0.15;
    public static final double BLOOD_ATTACK_BONUS = 2.0;
    public static final int BLOOD_PARTICLE_INTERVAL = 20;
    public static final double BLOOD_PARTICLE_RANGE = 48.0;
    public static final int MARK_SWEEP_INTERVAL = 100;

    public static final int BLOOD_XP_MULTIPLIER = 2;

    // ------------------------------------------------------------------ aurora

    public static final int AURORA_LUCK_INTERVAL = 100;
    /**
     * The 300-tick duration is three times the 100-tick AURORA_LUCK_INTERVAL, and amplifier 1 is
     * level II in Minecraft's effect numbering.
     */
    public static final int AURORA_LUCK_DURATION = 300;
    public static final int AURORA_LUCK_AMPLIFIER = 1;
    public static final double AURORA_XP_MULTIPLIER = 1.5;
    public static final int AURORA_GROW_INTERVAL = 20;
    public static final int AURORA_GROW_RADIUS = 24;
    public static final int AURORA_GROW_SAMPLES = 48;

    // --------------------------------------------------------------- rainbows

    public static final long RAINBOW_DAY_END = 10500L;
    /**
     * RAINBOW_CHARM_DAY_END equals NIGHT_OMEN at 12000, which is 1500 ticks past RAINBOW_DAY_END.
     */
    public static final long RAINBOW_CHARM_DAY_END = 12000L;
    public static final double RAINBOW_AFTER_RAIN_CHANCE = 0.5;
    public static final int RAINBOW_WELCOME_DELAY = 200;
    public static final int RAINBOW_DIST_MIN = 96;
    public static final int RAINBOW_DIST_MAX = 144;
    public static final int RAINBOW_ROOT_TRIES = 16;
    /**
     * 7200 ticks is 6 minutes; POT_LIFETIME below uses the same length.
     */
    public static final int RAINBOW_DURATION = 7200;

    public static final double POT_PARTICLE_RANGE = 20.0;
    public static final int POT_LIFETIME = 7200;

    public static final int ECLIPSE_SPAWN_INTERVAL = 80;
    public static final int PILLARS_PER_OBSERVER = 3;
    public static final int PILLAR_DIST_MIN = 16;
    public static final int PILLAR_DIST_MAX = 40;
    public static final double PILLAR_TOUCH_RADIUS = 1.5;
    public static final double PILLAR_BURN_RADIUS = 4.0;
    public static final int PILLAR_BURN_INTERVAL = 20;
    /**
     * Four seconds is 80 ticks, four times PILLAR_BURN_INTERVAL.
     */
    public static final int PILLAR_BURN_SECONDS = 4;
    public static final int PILLAR_REGEN_TICKS = 200;
    /**
     * Amplifiers count from 0, so regeneration here is level II and absorption, with amplifier 0,
     * is level I; 200 ticks is 10 seconds and 1200 is 60.
     */
    public static final int PILLAR_REGEN_AMPLIFIER = 1;
    public static final int PILLAR_ABSORPTION_TICKS = 1200;
    public static final int PILLAR_ABSORPTION_AMPLIFIER = 0;
    public static final int PILLAR_HEIGHT = 24;
}
