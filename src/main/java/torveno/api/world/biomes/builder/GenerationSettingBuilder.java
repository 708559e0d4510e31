package torveno.api.world.biomes.builder;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1959;
import net.minecraft.class_5485;
import net.minecraft.class_7891;

/**
 * The generation settings of a WRG biome. The WRG chunk generator places the terrain, ores,
 * caves, plants and structures itself, so a biome is built without placed features of its own.
 */
public class GenerationSettingBuilder
{
    private GenerationSettingBuilder()
    {
    }

    /**
     * A builder for a biome registered in context, the registry bootstrap the biome is built in.
     */
    public static GenerationSettingBuilder create(class_7891<class_1959> context)
    {
        Objects.requireNonNull(context, "context");
        return new GenerationSettingBuilder();
    }

    public class_5485 build()
    {
        return new class_5485(List.of());
    }
}
