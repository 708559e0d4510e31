/*
 * Wires the mod into the Fabric lifecycle: onInitialize runs the Api* initializers in a fixed
 * order, registers the chat commands and two world-generation codecs, and hooks server events. A
 * calendar is kept on the shared World singleton. It is loaded from or created as calendar.json in
 * the world directory when the server has started, advanced at the end of each world tick, and
 * saved again while the server stops. onInitializeServer only logs.
 */
package torveno.api;

import com.zennolor.Calendar;
import com.zennolor.World;
import com.zennolor.features.botanic.BotanicPaletteManager;

import java.io.File;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5218;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import torveno.api.block.loot.ApiLootRegistry;
import torveno.api.commands.CalendarCommands;
import torveno.api.commands.InfoCommand;
import torveno.api.commands.PreRenderCommand;
import torveno.api.commands.locate.LocateFeatures;
import torveno.api.commands.locate.LocateTerrain;
import torveno.api.network.ApiNetwork;
import torveno.api.registry.defaults.ApiAttachments;
import torveno.api.registry.defaults.ApiBlocks;
import torveno.api.registry.defaults.ApiComponents;
import torveno.api.registry.defaults.ApiEntities;
import torveno.api.registry.defaults.ApiEvents;
import torveno.api.registry.defaults.ApiMaterials;
import torveno.api.world.ApiFeatureModifications;
import torveno.api.world.InitiationHandler;
import torveno.api.world.WRGChunkGenerator;
import torveno.api.world.biomes.WRGBiomeProvider;
import torveno.api.world.calendar.CalendarBridge;
import torveno.api.world.calendar.SeasonalManager;
import torveno.api.world.util.render.RenderUtil;

public class WRGApi implements ModInitializer, DedicatedServerModInitializer {
    public static final String modid = "wrg_api";
    public static final Logger LOGGER = LoggerFactory.getLogger(modid);

    public static final SeasonalManager seasonalManager = new SeasonalManager();

    @Override
    public void onInitialize() {
        ApiNetwork.initialize();
        ApiBlocks.initialize();
        ApiEntities.initialize();
        ApiMaterials.initialize();
        ApiComponents.initialize();
        ApiEvents.initialize();
        ApiAttachments.initialize();
        ApiFeatureModifications.initialize();
        ApiLootRegistry.initialize();

        // The command registrations sit inside the callback, so all five register calls run again
        // each time the event fires with a new dispatcher, not only once at mod load.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            CalendarCommands.register(dispatcher);
            LocateTerrain.register(dispatcher);
            LocateFeatures.register(dispatcher);
            InfoCommand.register(dispatcher);
            PreRenderCommand.register(dispatcher);
        });

        // Both codecs are registered under the modid namespace, giving the ids wrg_api:wrg_biome
        // and wrg_api:wrg_chunk in the two class_7923 registries. World data that refers to these
        // ids depends on them staying unchanged.
        class_2378.method_10230(class_7923.field_41156, class_2960.method_60655(modid, "wrg_biome"), WRGBiomeProvider.CODEC);
        class_2378.method_10230(class_7923.field_41157, class_2960.method_60655(modid, "wrg_chunk"), WRGChunkGenerator.CODEC);

        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            InitiationHandler.initServer(server);
            BotanicPaletteManager.initializePalettes();
        });
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // The world directory comes from method_27050 with class_5218.field_24188.
            // SERVER_STOPPING rebuilds the same path, so both handlers must keep the same file
            // name for the save to overwrite what was loaded.
            File worldDir = server.method_27050(class_5218.field_24188).toFile();
            File calendarFile = new File(worldDir, "calendar.json");
            CalendarBridge bridge = new CalendarBridge(server);

            // The load runs before the existence check. When the file is absent, the calendar
            // returned here is written out at once so the next start finds a file.
            Calendar calendar = Calendar.loadFromFile(calendarFile,bridge);

            if (!calendarFile.exists()) {
                World.LOGGER.info("Calendar file missing, creating blank file.");
                calendar.saveToFile(calendarFile);
            } else {
                World.LOGGER.info("Calendar Loaded");
            }

            // Registering on the World singleton is what makes this calendar visible to the tick
            // handler, the stop handler and FloraGrowth.
            World.getInstance().registerCalendar(calendar);
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // The save is skipped when no calendar was registered, for example if the server stops
            // before SERVER_STARTED ran.
            if (World.getInstance().getCalendar() != null) {
                File worldDir = server.method_27050(class_5218.field_24188).toFile();
                File calendarFile = new File(worldDir, "calendar.json");

                World.getInstance().getCalendar().saveToFile(calendarFile);
            }

            if (RenderUtil.isRunning()) RenderUtil.cancel();
        });

        // This handler calls getCalendar().tick() with no null check, so it depends on
        // SERVER_STARTED having registered a calendar before the first world tick. It runs once
        // per world per tick, so with several worlds loaded tick() is called several times per
        // server tick.
        ServerTickEvents.END_WORLD_TICK.register(level -> World.getInstance().getCalendar().tick());
        seasonalManager.register();

        finishLoading();

        LOGGER.info("WRG Api loaded");
    }

    @Override
    public void onInitializeServer() {
        LOGGER.info("Init WRG Server");
    }

    /**
     * Hides and disposes PreWRGApi.frame, then clears the field, so a second call finds null and
     * does nothing.
     */
    private static void finishLoading() {
        if (PreWRGApi.frame != null) {
            PreWRGApi.frame.setVisible(false);
            PreWRGApi.frame.dispose();
            PreWRGApi.frame = null;
        }
    }
}
