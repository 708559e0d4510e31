/*
 * Holds the client's copy of the calendar, which starts at EARLY_SPRING, week 0 and day 0, and
 * overwrites it from each CalendarPayload.
 */
package torveno.api.world.calendar;

import com.zennolor.api.categorization.Season;

import torveno.api.network.payloads.CalendarPayload;

public class ClientCalendar
{
    public Season currentSeason = Season.EARLY_SPRING;
    public int currentWeek = 0;
    public int currentDay = 0;

    public boolean update(CalendarPayload payload)
    {
        // An ordinal outside Season.values() throws ArrayIndexOutOfBoundsException before any
        // field changes.
        Season newSeason = Season.values()[payload.season()];
        boolean changed = this.currentSeason != newSeason;

        if(changed)
        {
            this.currentSeason = newSeason;
        }

        this.currentWeek = payload.week();
        this.currentDay = payload.day();

        // Only a season change returns true; a new day or week is still stored but reports false.
        return changed;
    }
}
