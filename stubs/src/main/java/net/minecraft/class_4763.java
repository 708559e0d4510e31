// Stand-in for Minecraft's BiomeEffects (net.minecraft.class_4763), only the members this project calls.
package net.minecraft;

/** The colours of a biome. */
public record class_4763(int grassColor, int foliageColor, int waterColor, class_5486 grassColorModifier) {

    /** Stand-in for BiomeEffects.Builder (class_4763.class_4764). */
    public static class class_4764 {
        private int grassColor;
        private int foliageColor;
        private int waterColor;
        private class_5486 modifier = class_5486.field_26426;

        /** grassColor */
        public class_4764 method_30822(int color) {
            this.grassColor = color;
            return this;
        }

        /** foliageColor */
        public class_4764 method_30821(int color) {
            this.foliageColor = color;
            return this;
        }

        /** waterColor */
        public class_4764 method_24395(int color) {
            this.waterColor = color;
            return this;
        }

        /** grassColorModifier */
        public class_4764 method_30818(class_5486 modifier) {
            this.modifier = modifier;
            return this;
        }

        /** build */
        public class_4763 method_24391() {
            return new class_4763(grassColor, foliageColor, waterColor, modifier);
        }
    }

    /** Stand-in for BiomeEffects.GrassColorModifier (class_4763.class_5486). */
    public enum class_5486 {
        /** NONE */
        field_26426,
        DARK_FOREST,
        SWAMP
    }
}
