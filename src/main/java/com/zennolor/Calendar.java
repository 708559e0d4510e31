/*
 * Keeps a tick-driven game calendar in which a day is 20000 ticks and each Season value lasts 3
 * days, so a year of the 12 seasons is 36 days or 720000 ticks. tick moves the counters forward
 * and calls the SeasonBridge for periodic world effects. Every season change, whether from a day
 * advance, a year rollover or setSeason, goes through updateSeason to broadcast to clients. The
 * state is saved to and loaded from JSON with Gson; the bridge is not stored, so it must be
 * attached again after loading, which loadFromFile does.
 */
package com.zennolor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zennolor.api.categorization.Season;
import com.zennolor.core.ITick;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Calendar implements ITick {

	private static final int TICKS_PER_DAY = 20000;
	private static final int DAYS_PER_WEEK = 7;
	private static final int DAYS_PER_SEASON = 3;
	/**
	 * Tied to the enum size, so adding or removing Season values changes the year length.
	 */
	private static final int DAYS_PER_YEAR = Season.values().length * DAYS_PER_SEASON;
	private static final long MAX_TICKS_PER_YEAR = DAYS_PER_YEAR * (long) TICKS_PER_DAY;

	private long totalTicks = 0;
	private int currentDay = 1;
	private int currentWeek = 1;
	private int currentYear = 1;
	private Season currentSeason = Season.EARLY_SPRING;
	private transient SeasonBridge bridge; // Not serialized

	public Calendar(SeasonBridge bridge) {
		this.bridge = bridge;
	}

	public void setBridge(SeasonBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void tick() {
		totalTicks++;

		// Reset every year
		if (totalTicks >= MAX_TICKS_PER_YEAR) {
			totalTicks = 0;
			currentDay = 1;
			currentWeek = 1;
			currentYear++;
			updateSeason(Season.EARLY_SPRING);
			return;
		}

		// Advance every day
		if (totalTicks % TICKS_PER_DAY == 0) {
			advanceDay();
		}

		// World effects every 100 ticks
		if (totalTicks % 100 == 0 && bridge != null) {
			bridge.applyWorldEffects(currentSeason);
		}
	}

	private void advanceDay() {
		currentDay++;

		// week number derived from the day
		currentWeek = ((currentDay - 1) / DAYS_PER_WEEK) + 1;

		// season changes every DAYS_PER_SEASON days
		int seasonIndex = ((currentDay - 1) / DAYS_PER_SEASON) % Season.values().length;
		// Day 4 gives index (3 / 3) % 12 = 1, which is MID_SPRING, and day 8 gives week 2; a
		// broadcast is sent only when the index moves into a new season.
		Season nextSeason = Season.values()[seasonIndex];
		if (nextSeason != currentSeason) {
			updateSeason(nextSeason);
		}
	}

	/**
	 * Jumps to the first day of the given season in the current year, e.g. MID_SUMMER (ordinal 4)
	 * gives day 13, week 2 and totalTicks 240000; the year is kept, and clients are told even if
	 * the season did not change.
	 */
	public void setSeason(Season newSeason) {
		currentDay = (newSeason.ordinal() * DAYS_PER_SEASON) + 1;
		currentWeek = ((currentDay - 1) / DAYS_PER_WEEK) + 1;
		totalTicks = (long) (currentDay - 1) * TICKS_PER_DAY;
		updateSeason(newSeason);
	}

	private void updateSeason(Season newSeason) {
		this.currentSeason = newSeason;

		if (bridge != null) {
			bridge.broadcastSeasonToClients(newSeason, currentDay, currentWeek);
		}
	}

	public int getCurrentYear() {
		return currentYear;
	}

	public int getCurrentWeek() {
		return this.currentWeek;
	}

	public int getCurrentDay() {
		return this.currentDay;
	}

	public Season getCurrentSeason() {
		return currentSeason;
	}

	// --- SAVE LOGIC ---
	public void saveToFile(File file) {
		// Gson skips the transient bridge, so the file holds only the counters and the season;
		// write errors are printed, not thrown.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();

		try (FileWriter writer = new FileWriter(file)) {
			gson.toJson(this, writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// --- LOAD LOGIC (Static Factory) ---
	public static Calendar loadFromFile(File file, SeasonBridge bridge) {
		// A missing file, an empty file (null result) and a read error all fall back to a fresh
		// calendar on day 1 of year 1, with the given bridge.
		if (!file.exists())
			return new Calendar(bridge);

		Gson gson = new Gson(); // We don't use pretty printing for reading

		try (FileReader reader = new FileReader(file)) {
			Calendar cal = gson.fromJson(reader, Calendar.class);
			World.LOGGER.info("Loaded: " + cal);
			// An empty file yields no calendar
			if (cal == null)
				return new Calendar(bridge);
			// IMPORTANT: Re-attach the transient bridge after loading
			cal.setBridge(bridge);
			return cal;
		} catch (IOException e) {
			e.printStackTrace();
			return new Calendar(bridge);
		}
	}

	public interface SeasonBridge {
		void broadcastSeasonToClients(Season season, int day, int week);

		void applyWorldEffects(Season season);
	}
}
