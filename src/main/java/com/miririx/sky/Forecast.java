/*
 * Keeps SkyData.days as a rolling list of ForecastDay entries keyed by game day number, with one
 * daytime and one night event each. ensure is the entry point: it rebuilds the whole list when it
 * is empty or out of range, and otherwise shifts out days before today and appends new ones at the
 * tail. Days that are shifted out are folded into sky.pastEmptyStreak and sky.pastLastEclipse.
 * appendDay replays those counters over the remaining entries, so the empty-night guarantee and
 * the eclipse gap both carry across the window edge. pickNight makes the weighted night draw, and
 * describe prints the list.
 */
package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EventId;
import com.miririx.MiririxConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;

/**
 * 4 日天气表的生成与推进：按游戏日号把这张表补齐。
 */
public final class Forecast {
    private Forecast() {}

    /** 推进 4 日窗口：丢弃已过去的日子并补齐尾部；表为空或窗口失效时整表重排。返回是否有变化。 */
    public static boolean ensure(SkyData sky, ServerLevel level, long today) {
        if (sky.days.isEmpty()) {
            // Only the very first call on day 0 counts as fresh. initialized is set before
            // rebuilding, so a list that is empty later never forces the first-night event again.
            boolean fresh = !sky.initialized && today == 0L;
            sky.initialized = true;
            rebuild(sky, level, today, fresh);
            return true;
        }
        long first = sky.days.get(0).day();
        // 今天早于表头或与表头相距超过 4 天时直接重排
        if (today < first || today - first > Balance.FORECAST_DAYS) {
            rebuild(sky, level, today, false);
            return true;
        }
        boolean changed = false;
        // Days leave in order, so the streak ends up counting the latest nights. A NONE night adds
        // 1 and any night event resets it to 0. For example, with first = 10 and today = 12, days
        // 10 and 11 are folded in.
        while (!sky.days.isEmpty() && sky.days.get(0).day() < today) {
            ForecastDay done = sky.days.remove(0);
            sky.pastEmptyStreak = done.nightEvent() == EventId.NONE ? sky.pastEmptyStreak + 1 : 0;
            if (done.dayEvent() == EventId.ECLIPSE) sky.pastLastEclipse = done.day();
            changed = true;
        }
        // If every entry was dropped (today equal to first plus the window size), the list is
        // empty here. appendDay then takes its day number from the level clock instead of the last
        // entry.
        while (sky.days.size() < Balance.FORECAST_DAYS) {
            appendDay(sky, level);
            changed = true;
        }
        // Saved data is marked dirty only when the list actually changed.
        if (changed) sky.setDirty();
        return changed;
    }

    /** 丢弃未来全部日程重排，首夜可强制流星雨。 */
    public static void rebuild(SkyData sky, ServerLevel level, long today, boolean firstNight) {
        // The past counters are left untouched, so the empty-night streak and the eclipse gap
        // still apply across a rebuild. Entries cover today through today + FORECAST_DAYS - 1.
        sky.days.clear();
        for (int i = 0; i < Balance.FORECAST_DAYS; i++) {
            appendDay(sky, level, today + i);
        }
        // The config default is true. Only entry 0's night is overwritten; its daytime eclipse
        // roll stays as drawn.
        if (firstNight && MiririxConfig.get(MiririxConfig.FIRST_NIGHT_METEOR, true)
                && MiririxConfig.enabled(EventId.METEOR_SHOWER)) {
            sky.days.set(0, sky.days.get(0).withNightEvent(EventId.METEOR_SHOWER));
        }
        sky.setDirty();
    }

    /** 往窗口尾部补一天，按概率抽事件（连续空夜的保底 + 日蚀间隔的硬约束）。 */
    private static void appendDay(SkyData sky, ServerLevel level) {
        // Integer division floors the day time to a day number. Otherwise the next day follows the
        // tail entry, which keeps the days consecutive.
        long next = sky.days.isEmpty() ? level.getDayTime() / Balance.DAY_LENGTH : sky.days.get(sky.days.size() - 1).day() + 1;
        appendDay(sky, level, next);
    }

    private static void appendDay(SkyData sky, ServerLevel level, long day) {
        RandomSource rnd = level.getRandom();
        // Starts from the counters of days already discarded, then replays every queued entry in
        // order. This gives the streak and last eclipse as of the night before the new day.
        int streak = sky.pastEmptyStreak;
        long lastEclipse = sky.pastLastEclipse;
        for (ForecastDay d : sky.days) {
            streak = d.nightEvent() == EventId.NONE ? streak + 1 : 0;
            if (d.dayEvent() == EventId.ECLIPSE) lastEclipse = d.day();
        }
        EventId night = EventId.NONE;
        double chance = MiririxConfig.get(MiririxConfig.NIGHT_CHANCE, Balance.NIGHT_EVENT_CHANCE);
        // Once the streak reaches the cap, short-circuiting skips the random roll and forces a
        // draw. pickNight can still return NONE if every weight is disabled.
        if (streak >= Balance.MAX_EMPTY_NIGHTS || rnd.nextDouble() < chance) {
            night = pickNight(level, rnd);
        }
        EventId dayEvent = EventId.NONE;
        double eChance = MiririxConfig.get(MiririxConfig.ECLIPSE_CHANCE, Balance.ECLIPSE_CHANCE);
        // The random number is drawn only after the enabled, earliest-day and gap checks all pass,
        // so blocked days use no randomness.
        if (MiririxConfig.enabled(EventId.ECLIPSE) && day >= Balance.ECLIPSE_EARLIEST_DAY
                && day - lastEclipse >= Balance.ECLIPSE_MIN_GAP_DAYS
                && rnd.nextDouble() < eChance) {
            dayEvent = EventId.ECLIPSE;
        }
        sky.days.add(new ForecastDay(day, dayEvent, night));
    }

    /** 夜间加权抽签：禁用事件摘除、和平模式无血月权重、全零回退 NONE */
    public static EventId pickNight(ServerLevel level, RandomSource rnd) {
        // These are parallel lists: index i of ids goes with index i of weights.
        List<EventId> ids = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        add(ids, weights, EventId.METEOR_SHOWER, MiririxConfig.get(MiririxConfig.WEIGHT_METEOR_SHOWER, Balance.WEIGHT_METEOR_SHOWER));
        add(ids, weights, EventId.AURORA, MiririxConfig.get(MiririxConfig.WEIGHT_AURORA, Balance.WEIGHT_AURORA));
        if (level.getDifficulty() != Difficulty.PEACEFUL) {
            add(ids, weights, EventId.BLOOD_MOON, MiririxConfig.get(MiririxConfig.WEIGHT_BLOOD_MOON, Balance.WEIGHT_BLOOD_MOON));
        }
        // Worked example with weights 3, 1 and 2: total is 6, so roll is in 0..5. Roll 4 gives
        // 4-3=1, then 1-1=0, then 0-2=-2, which picks the third entry. Rolls 0 to 2 pick the first
        // entry and roll 3 picks the second.
        int total = weights.stream().mapToInt(Integer::intValue).sum();
        // With no entries, total is 0 and nextInt is never called. rnd.nextInt(0) would throw.
        if (total <= 0) return EventId.NONE;
        int roll = rnd.nextInt(total);
        for (int i = 0; i < ids.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) return ids.get(i);
        }
        return ids.get(ids.size() - 1);
    }

    /**
     * Skipping zero and negative weights keeps total a plain sum of positive shares.
     */
    private static void add(List<EventId> ids, List<Integer> weights, EventId id, int weight) {
        if (weight > 0 && MiririxConfig.enabled(id)) {
            ids.add(id);
            weights.add(weight);
        }
    }

    /**
     * Joins each entry's toString with single spaces and returns an empty string for an empty
     * list.
     */
    public static String describe(SkyData sky) {
        StringBuilder sb = new StringBuilder();
        for (ForecastDay d : sky.days) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(d);
        }
        return sb.toString();
    }
}
