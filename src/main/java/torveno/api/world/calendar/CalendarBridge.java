/*
 * Connects the season calendar to the server. Each broadcast builds one CalendarPayload from the
 * season's ordinal, the day and the week, and sends that same payload to every player that
 * PlayerLookup.all returns for the held server.
 */
package torveno.api.world.calendar;

import com.zennolor.Calendar;
import com.zennolor.api.categorization.Season;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import torveno.api.network.payloads.CalendarPayload;

public class CalendarBridge implements Calendar.SeasonBridge
{
    private final MinecraftServer server;

    public CalendarBridge(MinecraftServer server)
    {
        this.server = server;
    }

    @Override
    public void broadcastSeasonToClients(Season season, int day, int week)
    {
        // The season travels as its ordinal and ClientCalendar indexes Season.values() with it, so
        // the enum order must be the same on server and client.
        CalendarPayload payload = new CalendarPayload(season.ordinal(), day, week);

        for(class_3222 player : PlayerLookup.all(server))
        {
            ServerPlayNetworking.send(player, payload);
        }
    }

    @Override
    public void applyWorldEffects(Season season)
    {
        switch(season)
        {
            default -> {}
        }
    }
}
