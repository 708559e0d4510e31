/*
 * Builds four colour tables for flora: stem, flower, sickness and death. Each table has nine
 * entries, running from the dry tint through the unblended colour to the wet tint. The builder
 * holds the colours and a dry/wet tint pair shared by all four tables.
 */
package com.zennolor.api.features.botanic.flora.config;

import com.zennolor.api.features.tinting.ColorUtil;
import com.zennolor.api.features.tinting.Colors;

/**
 * Each array has 9 entries; index 4 is the colour without any tint.
 */
public record FloraColorProvider(
        int[] stemLut,
        int[] flowerLut,
        int[] sickLut,
        int[] deathLut
) {

    public static class Builder {

        private int baseStemColor;
        private int dryTint;
        private int wetTint;

        private int flowerColor;

        private int sicknessColor;
        private int deathColor;

        /**
         * Starts from the preset palette colours; flowerColor starts at -1 and is passed through
         * buildLut like the others.
         */
        public Builder() {
            baseStemColor = Colors.fernGreen;
            dryTint = Colors.prairieYellow;
            wetTint = Colors.portraGreenDark;

            flowerColor = -1;

            sicknessColor = Colors.blightBrowning;
            deathColor = Colors.necroticBlack;
        }

        public Builder setFlowerColor(int color) {
            this.flowerColor = color;
            return this;
        }

        public Builder setStemColor(int color) {
            this.baseStemColor = color;
            return this;
        }

        /**
         * The one dry/wet pair is used for all four tables.
         */
        public Builder setMoistureMap(int dry, int wet) {
            this.dryTint = dry;
            this.wetTint = wet;
            return this;
        }

        public Builder setSickColor(int color) {
            this.sicknessColor = color;
            return this;
        }

        public Builder setDeathColor(int color) {
            this.deathColor = color;
            return this;
        }

        /**
         * Each table gets its own blend cap: 0.618 for stem and death, 0.215 for flower and 0.385
         * for sickness, so flowers shift least toward the tints.
         */
        public FloraColorProvider build() {

            return new FloraColorProvider(
                    buildLut(baseStemColor, dryTint, wetTint, 0.618f),

                    buildLut(flowerColor, dryTint, wetTint, 0.215f),

                    buildLut(sicknessColor, dryTint, wetTint, 0.385f),
                    buildLut(deathColor, dryTint, wetTint, 0.618f)
            );
        }

        /**
         * The blend weight grows toward either end. With cap 0.618, index 0 blends 0.618 toward
         * dry, index 3 blends 0.1545, index 5 blends 0.1545 toward wet, and index 8 blends the
         * full 0.618.
         */
        private static int[] buildLut(int color, int dry, int wet, float cap) {
            var clr = new int[9];
            for (var i = 0; i < 9; i++) {
                if (i < 4) {
                    // dry
                    var i1 = 1f - i / 4f;
                    // The weight falls from cap at i = 0 to cap / 4 at i = 3, and it is passed to
                    // ColorUtil.overlay with the dry tint.
                    var f = cap * i1;
                    clr[i] = ColorUtil.overlay(color, dry, f);
                } else if (i > 4) {
                    // wet
                    var i1 = (i - 4) / 4f;
                    var f = cap * i1;
                    clr[i] = ColorUtil.overlay(color, wet, f);
                } else {
                    // base line
                    clr[i] = color;
                }
            }
            return clr;
        }

    }
}
