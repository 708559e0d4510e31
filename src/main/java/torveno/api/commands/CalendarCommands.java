/*
 * Registers a Brigadier command tree rooted at the literal "calendar". Its branches read or change
 * the shared Calendar from World.getInstance(), or start a seasonal full pass through
 * WRGApi.seasonalManager. register wires each literal to one private handler, and each handler
 * takes the command source, does its work and returns an int that becomes the command result. The
 * season branch takes free text, turns it into a Season and hands it to setSeason, with tab
 * completion from ALL_SEASONS.
 */
package torveno.api.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.zennolor.Calendar;
import com.zennolor.World;
import com.zennolor.api.categorization.Season;

import java.util.Arrays;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2321;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import torveno.api.WRGApi;

public class CalendarCommands {

    /**
     * Suggestion provider built from the id made of "months" and a lambda that offers each
     * Season's getMonth value, in the enum's declaration order.
     */
    public static final SuggestionProvider<class_2168> ALL_MONTHS = class_2321.method_10022(class_2960.method_60654("months"),
            (context, builder) -> class_2172.method_9264(Arrays.stream(Season.values()).map(Season::getMonth), builder));

    /**
     * Offers the toString text of each Season, in declaration order, as completions for the season
     * argument below.
     */
    public static final SuggestionProvider<class_2168> ALL_SEASONS = class_2321.method_10022(class_2960.method_60654("seasons"),
            (context, builder) -> class_2172.method_9264(Arrays.stream(Season.values()).map(Enum::toString), builder));

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Because the class_2168::method_43737 predicate is set on the root literal, Brigadier
        // applies it to every subcommand beneath it.
        dispatcher.register(class_2170.method_9247("calendar")

                .requires(class_2168::method_43737)
                .then(class_2170.method_9247("current_date")
                        .executes(ctx -> calendar(ctx.getSource()))
                )
                .then(class_2170.method_9247("full_pass")
                        .executes(ctx -> fullPass(ctx.getSource())))
                .then(class_2170.method_9247("next")
                        .executes(ctx -> nextSeason(ctx.getSource())))

                .then(class_2170.method_9247("season")
                        .then(class_2170.method_9244("season", StringArgumentType.greedyString())
                        .suggests(ALL_SEASONS)
                        .executes(context -> {
                                    // greedyString takes the whole rest of the input, spaces
                                    // included, so multi-word text reaches valueOf as one string.
                                    String seasonInput = StringArgumentType.getString(context, "season");
                                    try {
                                        // The input is upper-cased and must then equal a Season
                                        // constant name exactly; anything else makes valueOf throw
                                        // IllegalArgumentException, which is caught below to send
                                        // the error and return 0.
                                        Season season = Season.valueOf(seasonInput.toUpperCase());
                                        return setSeason(context.getSource(), season);
                                    } catch (IllegalArgumentException e) {
                                        context.getSource().method_9213(class_2561.method_43470("Ongeldig seizoen ingevoerd."));
                                        return 0;
                                    }
                                }
                        ))));
    }

    private static int fullPass(class_2168 source) {
        // Multiplying before dividing keeps odd grid sizes exact: size 5 gives 5 * 16 = 80, then
        // 80 / 2 = 40, while size 8 gives 64.
        int rad = World.getInstance().getGrid().getSize() * 16 / 2;
        WRGApi.seasonalManager.setupFullPass(rad);
        source.method_9226(() -> class_2561.method_43470("running"), false);
        return 1;
    }

    private static int calendar(class_2168 source) {
        Calendar calendar = World.getInstance().getCalendar();
        // With no calendar the command returns -1 and sends no message to the source.
        if (calendar == null) return -1;
        // The text block opens with an empty line and has no trailing newline; each value is
        // formatted with %s, so a null season prints as "null".
        class_2561 text = class_2561.method_43470("""
                
                Year: %s
                Week: %s
                Day: %s
                Season: %s""".formatted(calendar.getCurrentYear(), calendar.getCurrentWeek(),
                        calendar.getCurrentDay(), calendar.getCurrentSeason()));
        source.method_9226(() -> text, false);
        return 1;
    }

    private static int nextSeason(class_2168 source) {
        Calendar calendar = World.getInstance().getCalendar();
        if (calendar == null) return -1;

        Season currentSeason = calendar.getCurrentSeason();
        // A missing current season is reported to the source, and the command ends with 0 before
        // next() could be called on null.
        if (currentSeason == null) {
            source.method_9213(class_2561.method_43470("Failed to fetch current season."));
            return 0;
        }

        // next() comes from the Season itself, and setSeason writes it into the same calendar that
        // was just read.
        Season next = currentSeason.next();
        calendar.setSeason(next);
        source.method_9226(() -> class_2561.method_43470("Advanced season to: " + next), true);
        return 1;
    }

    private static int setSeason(class_2168 source, Season season) {
        Calendar calendar = World.getInstance().getCalendar();
        if (calendar == null) return -1;

        // season comes from Season.valueOf, which never returns null, so only the calendar needs
        // checking here.
        calendar.setSeason(season);
        class_2561 text = class_2561.method_43470("Set season too: " + season);
        source.method_9226(() -> text, false);
        return 1;
    }
}
