// Stand-in for Minecraft's Biome (net.minecraft.class_1959), only the members this project calls.
package net.minecraft;

/** A biome: climate, colours, surroundings, features and mobs. */
public final class class_1959 {
    private final boolean precipitation;
    private final float temperature;
    private final float downfall;
    private final class_4763 effects;
    private final class_12199 attributes;
    private final class_5485 generationSettings;
    private final class_5483 spawnSettings;

    private class_1959(class_1960 b) {
        this.precipitation = b.precipitation;
        this.temperature = b.temperature;
        this.downfall = b.downfall;
        this.effects = b.effects;
        this.attributes = b.attributes;
        this.generationSettings = b.generation;
        this.spawnSettings = b.spawn;
    }

    public boolean hasPrecipitation() {
        return precipitation;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getDownfall() {
        return downfall;
    }

    public class_4763 getEffects() {
        return effects;
    }

    public class_12199 getAttributes() {
        return attributes;
    }

    public class_5485 getGenerationSettings() {
        return generationSettings;
    }

    public class_5483 getSpawnSettings() {
        return spawnSettings;
    }

    /** canSetIce(world, pos, doWaterCheck): water at the surface of a cold biome */
    public boolean method_8685(class_4538 world, class_2338 pos, boolean doWaterCheck) {
        // doWaterCheck is ignored here, and the cold test uses the biome's base temperature;
        // Minecraft uses the temperature at the position, which falls with height, checks height
        // limits and block light, and with doWaterCheck also needs a non-water neighbour.
        if (temperature >= 0.15F) return false;
        class_2680 state = world.method_8320(pos);
        return state.method_27852(class_2246.field_10382) && state.method_11654(class_2404.field_11278) == 0;
    }

    /** canSetSnow(world, pos): air over a solid block in a cold biome */
    public boolean method_8696(class_4538 world, class_2338 pos) {
        // Any non-air block below is accepted here; Minecraft also checks height limits and block
        // light, and whether snow can be placed on that block.
        return temperature < 0.15F && world.method_8320(pos).method_26215() && !world.method_8320(pos.method_10074()).method_26215();
    }

    /** Stand-in for Biome.Builder (class_1959.class_1960). */
    public static class class_1960 {
        private boolean precipitation = true;
        private float temperature;
        private float downfall;
        private class_4763 effects;
        private class_12199 attributes;
        private class_5485 generation;
        private class_5483 spawn;

        /** precipitation */
        public class_1960 method_48164(boolean precipitation) {
            this.precipitation = precipitation;
            return this;
        }

        /** temperature */
        public class_1960 method_8747(float temperature) {
            this.temperature = temperature;
            return this;
        }

        /** downfall */
        public class_1960 method_8727(float downfall) {
            this.downfall = downfall;
            return this;
        }

        /** effects */
        public class_1960 method_24379(class_4763 effects) {
            this.effects = effects;
            return this;
        }

        /** environment attributes */
        public class_1960 method_75739(class_12199 attributes) {
            this.attributes = attributes;
            return this;
        }

        /** generationSettings */
        public class_1960 method_30973(class_5485 generation) {
            this.generation = generation;
            return this;
        }

        /** spawnSettings */
        public class_1960 method_30974(class_5483 spawn) {
            this.spawn = spawn;
            return this;
        }

        /** build */
        public class_1959 build() {
            if (effects == null || generation == null || spawn == null) throw new IllegalStateException("Missing parameters to build biome");
            return new class_1959(this);
        }
    }
}
