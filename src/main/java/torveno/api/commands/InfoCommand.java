/*
 * Adds a chat command that reports the values the world generator holds for the block column under
 * the player, plus the climate it derives there. The command needs both a player source and a
 * loaded generator.
 */
package torveno.api.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.zennolor.World;
import com.zennolor.api.heightmap.HeightMapPos;
import com.zennolor.generator.WorldGenerator;
import com.zennolor.math.MathUtil;

import java.util.Locale;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * /info: what the library computed for the column the player stands in, the fields of its
 * heightmap position and the climate of its ecosystem.
 */
public class InfoCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("info")

                .requires(class_2168::method_43737)
                .executes(ctx -> info(ctx.getSource())));
    }

    private static int info(class_2168 source) {
        WorldGenerator generator = World.getInstance().generator;
        // Before any world grid is loaded, the command returns -1 with an error message.
        if (generator == null) {
            source.method_9213(class_2561.method_43470("No world grid is loaded."));
            return -1;
        }
        class_3222 player = source.method_44023();
        // A source that is not a player, such as the console, fails here without any message.
        if (player == null) return -1;

        // Flooring maps x = -0.5 to column -1, not 0, so negative coordinates still land on the
        // column the player stands in.
        int x = MathUtil.floor(player.method_23317());
        int z = MathUtil.floor(player.method_23321());
        HeightMapPos pos = generator.getHeightMapPos(x, z);

        // Locale.ROOT keeps the decimal point a '.' under any system locale. The text block's
        // leading empty line starts the report on a fresh line.
        class_2561 text = class_2561.method_43470(String.format(Locale.ROOT, """
                
                Position: %d, %d
                Height: %.2f
                Water level: %.2f
                Temperature: %.2f
                Moisture: %.2f
                Flows: %.2f
                Landform: %s
                Ecosystem: %s
                Climate: %s
                Biome: %s
                Biome placement: %d""", x, z, pos.getHeight(), pos.getWaterLevel(), pos.getTemperature(), pos.getMoisture(),
                pos.getFlows(), pos.getLandform(), pos.getEcosystem(), generator.getClimate(x, z).name, pos.getBiome(),
                pos.getBiomePlacement()));
        // With false, the feedback goes only to the caller and is not broadcast to other
        // operators.
        source.method_9226(() -> text, false);
        return 1;
    }
}
