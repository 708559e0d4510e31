/*
 * Holds the single World instance, which owns the grid loaded from a path, a WorldGenerator built
 * on that grid, and the registered Calendar. load must run before getGrid, getConfig or generator
 * are used, because getConfig reads through the grid; the calendar stays null until
 * registerCalendar is called.
 */
package com.zennolor;

import com.zennolor.api.grid.GridLoader;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.generator.WorldGenerator;

import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class World {
	public static World getInstance() {
		return instance;
	}
	public static boolean isActive() { return instance != null; }

	private static final World instance = new World();

	private World() {}

	public static final Logger LOGGER = LoggerFactory.getLogger("World");
	public WorldGenerator generator;
	private WorldGrid grid;
	private Calendar calendar;

	public void load(Path path) {
		this.grid = GridLoader.loadGrid(path);
		this.generator = new WorldGenerator(this.grid);
	}

	public void registerCalendar(Calendar calendar) {
		this.calendar = calendar;
		LOGGER.info("Registered Calendar: " + calendar.getCurrentSeason());
	}

	public WorldGrid getGrid() {
		return this.grid;
	}
	public Calendar getCalendar() {
		return this.calendar;
	}
	public WRGConfig getConfig() { return this.grid.getConfig(); }
}
