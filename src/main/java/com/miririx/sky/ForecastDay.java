/*
 * Immutable forecast entry pairing a day number with its daytime and night events. It has
 * copy-on-change helpers, an NBT round trip that stores events by their id strings, and a
 * day:dayEvent/nightEvent text form.
 */
package com.miririx.sky;

import com.miririx.EventId;

import net.minecraft.nbt.CompoundTag;

/** 日程单元：某一天的白天事件与夜间事件 */
public record ForecastDay(long day, EventId dayEvent, EventId nightEvent) {

    public ForecastDay withDayEvent(EventId id) {
        return new ForecastDay(day, id, nightEvent);
    }

    public ForecastDay withNightEvent(EventId id) {
        return new ForecastDay(day, dayEvent, id);
    }

    /**
     * The key names must match load. Events are stored by id string, not by ordinal.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("day", day);
        tag.putString("dayEvent", dayEvent.id());
        tag.putString("nightEvent", nightEvent.id());
        return tag;
    }

    /**
     * A missing key reads as 0 or as an empty string through CompoundTag's getters, and that
     * string is then passed to byId.
     */
    public static ForecastDay load(CompoundTag tag) {
        return new ForecastDay(tag.getLong("day"),
                EventId.byId(tag.getString("dayEvent")),
                EventId.byId(tag.getString("nightEvent")));
    }

    @Override
    public String toString() {
        return day + ":" + dayEvent.id() + "/" + nightEvent.id();
    }
}
