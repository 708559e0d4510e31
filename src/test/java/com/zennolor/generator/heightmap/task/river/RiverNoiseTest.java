package com.zennolor.generator.heightmap.task.river;

import com.zennolor.Seed;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RiverNoiseTest {

    @Test
    void channelStylesBlendAcrossTheBandsBetweenThem() {
        RiverNoise noise = new RiverNoise(new Seed(5));
        // Velocity v gives the tangent v / 0.35: 0.2 ridged, 0.45 slow channel, 0.8 multi channel,
        // and the bands' middles 0.325 and 0.575 half of each side.
        for (int x = 0; x < 64; x += 7) {
            float ridged = noise.getNoise(0.2f * 0.35f, x, 3 * x);
            float slow = noise.getNoise(0.45f * 0.35f, x, 3 * x);
            float multi = noise.getNoise(0.8f * 0.35f, x, 3 * x);
            assertEquals((ridged + slow) / 2, noise.getNoise(0.325f * 0.35f, x, 3 * x), 1e-3f);
            assertEquals((slow + multi) / 2, noise.getNoise(0.575f * 0.35f, x, 3 * x), 1e-3f);
        }
    }
}
