package torveno.api.world.biomes.builder;

import net.minecraft.class_5483;

/**
 * The spawn settings of a WRG biome: a biome of its own spawns no mobs.
 */
public class MobSpawnBuilder
{
    private MobSpawnBuilder()
    {
    }

    public static MobSpawnBuilder create()
    {
        return new MobSpawnBuilder();
    }

    public class_5483 build()
    {
        return new class_5483();
    }
}
