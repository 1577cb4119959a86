package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EclipseMath;
import com.miririx.EventId;
import com.miririx.Miririx;
import com.miririx.MiririxConfig;
import com.miririx.network.MiririxNetwork;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * Server-side sky event control: starts and ends the global events from the forecast,
 * holds back the weather while an event runs, plays the event cues and builds the
 * status line. The individual effects live in Eclipse, Meteors, BloodMoon, Aurora and Rainbows.
 */
public final class SkyManager {

	private SkyManager() {
	}

	/** Makes sure the forecast covers the current day. */
	public static void ensureForecast(ServerLevel overworld, SkyData d) {
		// 24000 ticks make a day. Example: day time 50000 is day 2.
		Forecast.ensure(d, overworld, overworld.getDayTime() / Balance.DAY_LENGTH);
	}

	public static void tick(ServerLevel level) {
		SkyData d = SkyData.get(level);
		long t = level.getDayTime();
		long today = t / Balance.DAY_LENGTH;
		long tod = t % Balance.DAY_LENGTH;

		// Day time went backwards (e.g. /time set): rebuild the forecast and re-open the slots.
		if (d.lastDayTime >= 0 && t < d.lastDayTime) {
			Miririx.LOGGER.info("[miririx] day time went back ({} -> {}); rebuilding the forecast", d.lastDayTime, t);
			Forecast.rebuild(d, level, today, false);
			// Re-opens today's slots by pulling the handled markers back to yesterday. Example:
			// handledNight 7 and time set back to day 5 gives 4, so day 5's night can fire again.
			d.handledNight = Math.min(d.handledNight, today - 1);
			d.handledDay = Math.min(d.handledDay, today - 1);
		}
		d.lastDayTime = t;
		ensureForecast(level, d);

		// 1. Active event: end it outside its window, otherwise advance from omen to start.
		if (d.active != EventId.NONE) {
			// t < omen also closes an event when day time jumped back before its window.
			if (t >= d.end || t < d.omen) {
				end(level, d, t >= d.end);
			} else if (d.phase == 1 && t >= d.start) {
				d.phase = 2;
				d.setDirty();
				onStart(level, d);
			} else if (d.phase == 2) {
				holdWeather(level, d);
			}
		}

		// 2. Day slot: an eclipse on today's forecast begins between 3500 and 8500.
		if (d.active == EventId.NONE) {
			ForecastDay f = d.dayAt(today);
			long base = today * Balance.DAY_LENGTH;
			// The slot is marked handled even when there is no eclipse, so each day is checked
			// once. A day first seen after 8500 gets no eclipse.
			if (d.handledDay < today && tod >= Balance.ECLIPSE_OMEN && tod < Balance.ECLIPSE_END) {
				d.handledDay = today;
				d.setDirty();
				if (f != null && f.dayEvent() == EventId.ECLIPSE && MiririxConfig.enabled(EventId.ECLIPSE)) {
					begin(level, d, EventId.ECLIPSE, base + Balance.ECLIPSE_OMEN,
							base + Balance.ECLIPSE_START, base + Balance.ECLIPSE_END);
				}
			}
		}

		// 3. Night slot: tonight's event begins between 12000 and 23000.
		if (d.active == EventId.NONE) {
			ForecastDay f = d.dayAt(today);
			long base = today * Balance.DAY_LENGTH;
			// A first tick after 13000 still opens the event, and begin sends it straight to the
			// active phase.
			if (d.handledNight < today && tod >= Balance.NIGHT_OMEN && tod < Balance.NIGHT_END) {
				d.handledNight = today;
				d.setDirty();
				EventId night = f == null ? EventId.NONE : f.nightEvent();
				night = allowedNight(level, night);
				if (night != EventId.NONE) {
					begin(level, d, night, base + Balance.NIGHT_OMEN,
							base + Balance.NIGHT_START, base + Balance.NIGHT_END);
				}
			}
		}

		// 4. Event side effects.
		Eclipse.tick(level, d);
		Meteors.tick(level, d);
		BloodMoon.tick(level, d);
		Aurora.tick(level, d);
		Rainbows.tick(level, d);
	}

	/**
	 * Night-event eligibility. Disabled events fall to NONE; BLOOD_MOON on PEACEFUL downgrades to
	 * AURORA if that is enabled, else cancels.
	 */
	public static EventId allowedNight(ServerLevel level, EventId night) {
		if (night == EventId.NONE || !MiririxConfig.enabled(night)) return EventId.NONE;
		// Peaceful blocks only the blood moon; other enabled night events pass unchanged.
		if (night == EventId.BLOOD_MOON && level.getDifficulty() == Difficulty.PEACEFUL) {
			return MiririxConfig.enabled(EventId.AURORA) ? EventId.AURORA : EventId.NONE;
		}
		return night;
	}

	// ---------------------- lifecycle -----------------------------

	/**
	 * Open an event. Before its start it sits in the omen phase; an event whose start is
	 * already past goes to the active phase immediately.
	 */
	public static void begin(ServerLevel level, SkyData d, EventId event, long omen, long start, long end) {
		long t = level.getDayTime();
		d.active = event;
		// Omen is clamped to now, so the t < omen check in tick cannot close an event that begins
		// late in its slot or is started by hand.
		d.omen = Math.min(omen, t);
		d.start = start;
		d.end = end;
		// Each begin gets a new serial, so two runs of the same event can be told apart.
		d.serial++;
		d.totalityDone = false;
		d.pillars.clear();
		if (event == EventId.ECLIPSE) {
			// Never lowered here; it only moves forward to the current day.
			d.pastLastEclipse = Math.max(d.pastLastEclipse, t / Balance.DAY_LENGTH);
		}
		d.setDirty();
		// The omen phase exists only when start is still ahead; a later start skips the omen cue.
		if (t < start) {
			d.phase = 1;
			notifyAll(level, event, "omen");
			MiririxNetwork.broadcastSkyState(level.getServer());
		} else {
			d.phase = 2;
			onStart(level, d);
		}
		Miririx.LOGGER.info("[miririx] {} begins (omen {}, start {}, end {})", event.id(), d.omen, d.start, d.end);
	}

	private static void onStart(ServerLevel level, SkyData d) {
		holdWeather(level, d);
		Eclipse.syncDarkness(d);
		notifyAll(level, d.active, "start");
		MiririxNetwork.broadcastSkyState(level.getServer());
	}

	/** Close the active event: give back the weather, reset darkness and sweep marks. */
	public static void end(ServerLevel level, SkyData d, boolean natural) {
		EventId was = d.active;
		// Event state is cleared before the weather, darkness and broadcast steps, so they all see
		// NONE.
		d.active = EventId.NONE;
		d.phase = 0;
		d.totalityDone = false;
		d.pillars.clear();
		d.setDirty();
		releaseWeather(level, d);
		Eclipse.syncDarkness(d);
		int stripped = BloodMoon.sweep(level, d);
		MiririxNetwork.broadcastSkyState(level.getServer());
		Miririx.LOGGER.info("[miririx] {} ends ({}; {} marks removed)", was.id(), natural ? "finished" : "stopped", stripped);
	}

	// ---------------------- weather hold --------------------------

	private static void holdWeather(ServerLevel level, SkyData d) {
		ServerLevelData w = level.getServer().getWorldData().overworldData();
		// Ticks left until the event ends, floored at 0 and capped at 1073741823 so the int cast
		// cannot overflow. Example: end at 23000 of today, now 12000 of today, gives 11000.
		int remaining = (int) Math.min(1073741823L, Math.max(0, d.end - level.getDayTime()));
		if (w.isRaining()) {
			// 2 means a thunderstorm was held, 1 means rain only.
			int held = w.isThundering() ? 2 : 1;
			int delay = remaining + rainReturn(level); // rain returns some time after the event ends
			w.setRaining(false);
			w.setThundering(false);
			w.setRainTime(delay);
			if (held == 2) {
				w.setThunderTime(delay);
			}
			hold(d, held);
		} else if (level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)
				&& w.getClearWeatherTime() == 0 && w.getRainTime() <= remaining) {
			// Keep the weather cycle's next rain from starting during the event.
			w.setRainTime(remaining + rainReturn(level));
			hold(d, 1);
		}
	}

	private static void hold(SkyData d, int held) {
		// Only ever raises the level, so a held thunderstorm is not downgraded to rain by a later
		// hold.
		if (held > d.heldWeather) {
			d.heldWeather = held;
			d.setDirty();
		}
	}

	/** Event over: give back the weather it held (1 = rain, 2 = thunderstorm). */
	private static void releaseWeather(ServerLevel level, SkyData d) {
		if (d.heldWeather == 0) return;
		ServerLevelData w = level.getServer().getWorldData().overworldData();
		boolean thunder = d.heldWeather == 2;
		// With the weather cycle on, the held weather is scheduled to return after a delay. With
		// it off the cycle would never bring it back, so it is restored at once.
		if (level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
			int delay = rainReturn(level);
			w.setRainTime(delay);
			if (thunder) w.setThunderTime(delay);
		} else {
			w.setRaining(true);
			if (thunder) w.setThundering(true);
		}
		Miririx.LOGGER.info("[miririx] held {} given back", thunder ? "thunderstorm" : "rain");
		d.heldWeather = 0;
		d.setDirty();
	}

	/** Delay before held rain returns: 600-6000 ticks. */
	private static int rainReturn(ServerLevel level) {
		return Mth.randomBetweenInclusive(level.random, Balance.RAIN_RETURN_MIN, Balance.RAIN_RETURN_MAX);
	}

	// ---------------------- explicit triggers ---------------------

	/**
	 * Begin an event right now. Returns false if another event is active or the event is
	 * not global. An eclipse runs 4000 ticks; night events run until 23000 of their night.
	 */
	public static boolean startNow(ServerLevel level, SkyData d, EventId event) {
		// Nothing changes when it returns false.
		if (d.active != EventId.NONE || !event.isGlobal()) return false;
		long t = level.getDayTime();
		long today = t / Balance.DAY_LENGTH;
		long tod = t % Balance.DAY_LENGTH;
		if (event == EventId.ECLIPSE) {
			begin(level, d, event, t, t, t + Balance.ECLIPSE_CHARM_LENGTH);
			d.handledDay = Math.max(d.handledDay, today);
			setForecast(level, d, today, true, event);
		} else {
			// From 23000 on, tonight's window is over, so the event runs until 23000 of the next
			// day and claims that day's night slot.
			long endDay = tod < Balance.NIGHT_END ? today : today + 1;
			begin(level, d, event, t, t, endDay * Balance.DAY_LENGTH + Balance.NIGHT_END);
			// Marks the claimed night as handled so the forecast does not start a second event on
			// it.
			d.handledNight = Math.max(d.handledNight, endDay);
			setForecast(level, d, endDay, false, event);
		}
		return true;
	}

	/** Put an event on the given day's forecast slot, if that day is in the forecast. */
	public static void setForecast(ServerLevel level, SkyData d, long day, boolean dayslot, EventId event) {
		ForecastDay f = d.dayAt(day);
		// Days outside the forecast are left alone.
		if (f != null) d.setDay(dayslot ? f.withDayEvent(event) : f.withNightEvent(event));
	}

	/** Clear an active event now. No-op at rest. */
	public static void stop(ServerLevel level, SkyData d) {
		if (d.active != EventId.NONE) {
			end(level, d, false);
		}
	}

	// ---------------------- presentation --------------------------

	/** Plays an event cue to every player in the level. */
	public static void notifyAll(ServerLevel level, EventId event, String kind) {
		for (ServerPlayer p : level.players()) {
			playNotice(p, event, kind);
		}
	}

	/** One event cue to one player: "omen", "totality", or the event's own start sound. */
	public static void playNotice(ServerPlayer p, EventId event, String kind) {
		if ("omen".equals(kind)) {
			p.playNotifySound(value(SoundEvents.NOTE_BLOCK_CHIME), SoundSource.AMBIENT, 0.5f, 0.7f);
			return;
		}
		if ("totality".equals(kind)) {
			p.playNotifySound(SoundEvents.BEACON_ACTIVATE, SoundSource.AMBIENT, 0.7f, 0.5f);
			return;
		}
		switch (event) {
			case BLOOD_MOON -> p.playNotifySound(SoundEvents.BEACON_DEACTIVATE, SoundSource.AMBIENT, 0.8f, 0.5f);
			case AURORA -> p.playNotifySound(SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.AMBIENT, 0.8f, 1.0f);
			case RAINBOW -> {
				p.playNotifySound(value(SoundEvents.NOTE_BLOCK_CHIME), SoundSource.AMBIENT, 0.5f, 1.19f);
				p.playNotifySound(value(SoundEvents.NOTE_BLOCK_CHIME), SoundSource.AMBIENT, 0.5f, 1.5f);
			}
			case METEOR_SHOWER -> p.playNotifySound(value(SoundEvents.NOTE_BLOCK_BELL), SoundSource.AMBIENT, 0.6f, 1.6f);
			case ECLIPSE -> p.playNotifySound(SoundEvents.BELL_BLOCK, SoundSource.AMBIENT, 0.7f, 0.6f);
			default -> {
			}
		}
	}

	/** Join sync: ensure the forecast exists, then send the sky state and rainbows. */
	public static void onPlayerArrive(ServerPlayer p) {
		ServerLevel overworld = p.server.overworld();
		SkyData d = SkyData.get(overworld);
		ensureForecast(overworld, d);
		MiririxNetwork.sendSkyState(p);
		MiririxNetwork.sendRainbow(p);
	}

	/** One-line status for debugging: event state, weather, bookkeeping and the forecast. */
	public static String status(ServerLevel level) {
		SkyData d = SkyData.get(level);
		long t = level.getDayTime();
		StringBuilder sb = new StringBuilder();
		sb.append("event=").append(d.active.id());
		sb.append(" phase=").append(d.phase);
		sb.append(" day=").append(t / Balance.DAY_LENGTH);
		sb.append(" time=").append(t % Balance.DAY_LENGTH);
		sb.append(" daytime=").append(t);
		// -1 marks the absence of an event.
		sb.append(" start=").append(d.active == EventId.NONE ? -1 : d.start);
		sb.append(" end=").append(d.active == EventId.NONE ? -1 : d.end);
		boolean eclipse = d.active == EventId.ECLIPSE && d.phase == 2;
		sb.append(" totality=").append(eclipse && EclipseMath.isTotality(t, d.start, d.end));
		sb.append(" eclipse=").append(String.format(Locale.ROOT, "%.2f",
				eclipse ? EclipseMath.intensity(t, d.start, d.end) : 0f));
		sb.append(" darkness=").append(String.format(Locale.ROOT, "%.2f", Eclipse.serverDarkness(t)));
		sb.append(" skyDarken=").append(level.getSkyDarken());
		sb.append(" isDay=").append(level.isDay());
		sb.append(" rainbows=").append(d.rainbows.size());
		sb.append(" meteors=").append(Meteors.flyingCount());
		sb.append(" pillars=").append(d.pillars.size());
		sb.append(" observers=").append(Observers.list(level).size());
		sb.append(" anchors=").append(Observers.anchorCount());
		sb.append(" blood=").append(BloodMoon.countMarked(level, "blood"));
		sb.append(" shadow=").append(BloodMoon.countMarked(level, "shadow"));
		ServerLevelData w = level.getServer().getWorldData().overworldData();
		sb.append(" raining=").append(w.isRaining());
		sb.append(" thundering=").append(w.isThundering());
		sb.append(" rainTime=").append(w.getRainTime());
		sb.append(" held=").append(d.heldWeather);
		sb.append(" serial=").append(d.serial);
		sb.append(" handledNight=").append(d.handledNight);
		sb.append(" handledDay=").append(d.handledDay);
		// Spaces become underscores so the line stays space-separated key=value pairs.
		sb.append(" lastMeteor=").append(d.lastMeteor.replace(' ', '_'));
		sb.append(" forecast=");
		for (int i = 0; i < d.days.size(); i++) {
			ForecastDay f = d.days.get(i);
			if (i > 0) sb.append(',');
			sb.append(f.day()).append(':').append(f.dayEvent().id()).append('/').append(f.nightEvent().id());
		}
		return sb.toString();
	}

	/**
	 * The note block sounds are used through Holders here; this unwraps them for playNotifySound.
	 */
	private static SoundEvent value(Holder<SoundEvent> h) {
		return h.value();
	}
}
