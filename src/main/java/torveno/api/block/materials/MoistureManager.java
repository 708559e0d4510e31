package torveno.api.block.materials;

import com.zennolor.api.categorization.Season;
import com.zennolor.math.MathUtil;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2350;
import net.minecraft.class_2488;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_5819;

import torveno.api.block.Dice;
import torveno.api.block.properties.WRGProperties;
import torveno.api.registry.defaults.ApiTags;

public class MoistureManager {
    private static final float maxMoistureValue = 8;
    private static final float absorptionRate = 0.125f;
    /**
     * MOISTURE is checked first, so soil also tagged dirt reports its stored value. Dirt and sand
     * roll a new level each call (2..6, 0..5); farmland maps 0..7 to 1..8; anything else is 0.
     */
    public static int getMoistureLevel(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (state.method_28498(SoilBlock.MOISTURE)) {
            return state.method_11654(SoilBlock.MOISTURE);
        } else {
            class_5819 random = world.method_8409();
            if (state.method_26164(class_3481.field_29822)) {
                return random.method_39332(2, 6);
            } else if (state.method_26164(class_3481.field_15466)) {
                return random.method_39332(0, 5);
            } else if (state.method_27852(class_2246.field_10362) && state.method_28498(class_2344.field_11009)) {
                return state.method_11654(class_2344.field_11009) + 1;
            }
            return 0;
        }
    }
    
    /**
     * Returns the level before consumption, not what remains; below the requested amount it
     * returns 0 and writes nothing.
     */
    public static int getMoistureLevelAndConsume(class_3218 world, class_2338 pos, int consumptionAmount) {
        int amount = getMoistureLevel(world, pos);
        if (amount >= consumptionAmount) {
            class_2680 blockState = world.method_8320(pos);
            if (blockState.method_28498(WRGProperties.MOISTURE)) world.method_8652(
                pos,
                blockState.method_11657(
                        WRGProperties.MOISTURE,
                        amount - consumptionAmount
                ), 4
            );
            return amount;
        }
        return 0;
    }
    
    public static void tickMoisture(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, Season currentSeason) {
        if (!state.method_28498(SoilBlock.MOISTURE)) return;
        
        // The neighbour transfers below test this pre-recharge value, while their deductions apply
        // to nextMoisture.
        int currentMoisture = state.method_11654(SoilBlock.MOISTURE);
        
        int nextMoisture = processMoistureRecharge(world, pos, currentMoisture, random, currentSeason);
        
        switch (Dice.d4(random)) {
            case 1 -> { // Down
                class_2338 belowPos = pos.method_10074();
                class_2680 belowState = world.method_8320(belowPos);
                
                if (belowState.method_26164(ApiTags.soil) && belowState.method_28498(SoilBlock.MOISTURE)) {
                    int belowMoisture = belowState.method_11654(SoilBlock.MOISTURE);
                    
                    // Gives 1 downward only if this block holds more than 3 and the one below
                    // under 8.
                    if (currentMoisture > 3 && belowMoisture < 8) {
                        world.method_8652(belowPos, belowState.method_11657(SoilBlock.MOISTURE, belowMoisture + 1), 4);
                        nextMoisture -= 1;
                    }
                }
            }
            case 2 -> { // Up
                class_2338 abovePos = pos.method_10084();
                class_2680 aboveState = world.method_8320(abovePos);
                
                if (aboveState.method_26164(ApiTags.soil) && aboveState.method_28498(SoilBlock.MOISTURE)) {
                    int aboveMoisture = aboveState.method_11654(SoilBlock.MOISTURE);
                    
                    // Upward flow is weaker: needs more than 2 here and stops the block above at
                    // 6.
                    if (currentMoisture > 2 && aboveMoisture < 6) {
                        world.method_8652(abovePos, aboveState.method_11657(SoilBlock.MOISTURE, aboveMoisture + 1), 4);
                        nextMoisture -= 1;
                    }
                }
            }
            case 3 -> { // Horizontal diffusion
                nextMoisture = horizontalDiffusion(world, pos, nextMoisture, random);
            }
            case 4 -> { // Evaporation in bright light
                int brightness = world.method_22339(pos);
                
                // Needs light 10 or more and a roll under 0.382 × the season's evapRate; light 14
                // or more loses 2 instead of 1.
                if (brightness >= 10 && random.method_43057() < 0.382f * currentSeason.evapRate) {
                    nextMoisture -= brightness >= 14 ? 2 : 1;
                }
            }
            default -> {}
        }
        
        // Writes only on change; the clamp keeps 0..8 after recharge and deductions, so 1 − 2 is
        // stored as 0.
        if (nextMoisture != currentMoisture) {
            world.method_8652(pos, state.method_11657(SoilBlock.MOISTURE, MathUtil.clamp(nextMoisture, 0, 8)), 4);
        }
    }

    /**
     * Diffuse moisture horizontally to maintain equilibrium.
     * Has a chance to fail to simulate imperfect spreading mechanics.
     * 
     * @param world The server world
     * @param pos Position of the current block
     * @param currentMoisture Current moisture level
     * @param random Random source for chance calculations
     * @return Potentially modified moisture value for the current block
     */
    public static int horizontalDiffusion(class_3218 world, class_2338 pos, int currentMoisture, class_5819 random) {
        // Diffusion failure chance (simulate imperfect spreading)
        if (random.method_43057() < 0.215f) {
            return currentMoisture; // Diffusion failed
        }
        
        // One of the four horizontal directions at random; the neighbour only needs MOISTURE, not
        // the soil tag.
        class_2350 dir = class_2741.field_12481.method_11898().get(random.method_43048(4));
        class_2338 neighborPos = pos.method_10093(dir);
        
        class_2680 neighborState = world.method_8320(neighborPos);
        if (neighborState.method_28498(SoilBlock.MOISTURE)) {
            int neighborMoisture = neighborState.method_11654(SoilBlock.MOISTURE);
            // Half the gap, rounded: 8 against 2 gives delta 3, leaving both at 5. Moves only when
            // delta is 2 or more either way, so a gap of 2 (delta 1) stays.
            int delta = MathUtil.round(0.5f * (currentMoisture - neighborMoisture));
            
            if (delta > 1) {
                world.method_8652(
                        neighborPos,
                        neighborState.method_11657(SoilBlock.MOISTURE, neighborMoisture + delta),
                        4
                );
                return currentMoisture - delta;
            } else if (delta < -1) {
                delta = MathUtil.abs(delta);
                world.method_8652(
                        neighborPos,
                        neighborState.method_11657(SoilBlock.MOISTURE, neighborMoisture - delta),
                        4
                );
                return currentMoisture + delta;
            }
        }
        
        return currentMoisture;
    }

    /**
     * Process moisture accumulation from natural water sources.
     * 
     * @param world The server world
     * @param pos Position of the current block
     * @param currentMoisture The block's current moisture level
     * @param random Random source for chance calculations
     * @return The new moisture level (or unchanged if no recharge occurred)
     */
    private static int processMoistureRecharge(
            class_3218 world, class_2338 pos, int currentMoisture, class_5819 random, Season season) {

        // Anything at or above the maximum comes back as exactly 8.
        if (currentMoisture >= 8) {
            return 8; // Already at max moisture
        }

        // Nearby water refills to full at once, skipping the rain roll.
        if (isNearWaterSource(world, pos)) {
            return 8;
        }

        // Rain-induced recharge (increased during storms)
        if (world.method_8419()) {
            // Thunder gives 0.785, plain rain 0.57; autumn adds 0.215, so an autumn thunderstorm
            // (1.0) always recharges.
            float rainIntensity = world.method_8546() ? 0.785f : 0.57f;

            // Enhance rain effect in autumn
            if (Season.isAutumn(season)) {
                rainIntensity += 0.215f;
            }

            if (random.method_43057() < rainIntensity) {
                // Rain adds 4 up to the cap, e.g. 5 becomes 8.
                return MathUtil.min(8, currentMoisture + 4);
            }
        }

        return currentMoisture; // No recharge occurred
    }

    /**
     * Check if there are any water blocks near the soil within the specified Manhattan distance.
     * 
     * @param world The server world
     * @param pos Position of the block to check
     * @return True if any water block is found within range
     */
    private static boolean isNearWaterSource(class_3218 world, class_2338 pos) {
        // Same layer only: the 5×5 square minus its four corners (distance 4), 21 cells including
        // pos itself.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (MathUtil.abs(dx) + MathUtil.abs(dz) <= 3) {
                    class_2680 checkState = world.method_8320(pos.method_10069(dx, 0, dz));
                    if (checkState.method_27852(class_2246.field_10382)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decrease snow layer or convert full snow block when it melts.
     */
    private static void decreaseSnowLayer(class_3218 world, class_2338 snowPos, class_2680 snowState) {
        // A full snow block becomes 7 layers with flag 3; layer changes use flag 4, and the last
        // layer is removed.
        if (snowState.method_27852(class_2246.field_10491)) {
            // Convert snow block to 7-layer snow
            world.method_8652(
                    snowPos,
                    class_2246.field_10477.method_9564().method_11657(class_2488.field_11518, 7),
                    3
            );
        } else if (snowState.method_28498(class_2488.field_11518)) {
            int layers = snowState.method_11654(class_2488.field_11518);

            if (layers > 1) {
                // Decrease layers
                world.method_8652(
                        snowPos,
                        snowState.method_11657(class_2488.field_11518, layers - 1),
                        4
                );
            } else {
                // Remove snow entirely
                world.method_8650(snowPos, false);
            }
        }
    }

    /**
     * Attempts to absorb moisture from surrounding soil blocks.
     * 
     * @param level The world instance
     * @param origin Position to check from
     * @param radius Horizontal radius to check
     * @param height How far below origin to check
     * @return Percent filled (0.0-1.0ish)
     */
    public static float absorbMoistureFromSoil(class_1936 level, class_2338 origin, int radius, int height, class_5819 random) {
        // On the client or with a radius of 0 or less, returns 0 and changes nothing.
        if (level.method_8608() || radius <= 0) return 0f;
        
        int blocks = 0;
        int radiusSq = radius * radius;
        float totalVolume = 0;
        class_2338.class_2339 mutablePos = new class_2338.class_2339();
        
        // Scans from height blocks below up to the origin layer; the sphere test includes y, so
        // depth beyond radius adds nothing.
        for (int y = -height; y <= 0; y++) {
            for (int x = -radius ; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // After the first absorbable block, each further position is tried with chance
                    // 0.125, rolled before the sphere test.
                    if (blocks > 0 && random.method_43057() > absorptionRate) continue;
                    
                    int blockX = origin.method_10263() + x;
                    int blockY = origin.method_10264() + y;
                    int blockZ = origin.method_10260() + z;
                    
                    if (x * x + y * y + z * z <= radiusSq) {
                        mutablePos.method_10103(blockX, blockY, blockZ);
                        
                        // Try to absorb from this block and add to total volume
                        float absorbed = absorbMoistureFromBlock(level, mutablePos);
                        // -1 marks a block that is not absorbable; it is not counted.
                        if (absorbed >= 0) {
                            totalVolume += absorbed * absorptionRate;
                            blocks++;
                        }
                    }
                }
            }
        }
        
        // Return volume normalized to per-block capacity
        if (blocks == 0) return 0f;
        // Average absorbed per counted block, clamped to 0..1: blocks giving 1 and 0.4 yield 0.175
        // / 0.25 = 0.7.
        return MathUtil.clamp(totalVolume / (absorptionRate * blocks), 0f, 1f);
    }
    
    /**
     * Attempts to absorb moisture from a single block.
     * @return Absorbed water volume (0.0-1.0), or -1 if not absorbable
     */
    private static float absorbMoistureFromBlock(class_1936 level, class_2338 pos) {
        // Only soil with MOISTURE is drained; dirt, sand and farmland give a value without being
        // changed.
        class_2680 state = level.method_8320(pos);
        class_5819 random = level.method_8409();
        
        // Case 1: Soil with moisture
        if (state.method_26164(ApiTags.soil) && state.method_28498(SoilBlock.MOISTURE)) {
            int moist = state.method_11654(SoilBlock.MOISTURE);
            // An eighth of the level, rounded: 8 gives 1 and 3 gives 0, so dry soil is counted but
            // adds nothing.
            int transfer = MathUtil.round(absorptionRate * moist);
            level.method_8652(
                pos,
                state.method_11657(
                    SoilBlock.MOISTURE,
                    MathUtil.clamp(moist - transfer, 0, 8)
                ),
                4
            );
            
            // Return the transferred amount
            return transfer;
        }
        
        // Case 2: Dirt gives partial absorption chance
        if (state.method_26164(class_3481.field_29822)) {
            // Dirt yields 0.215 up to 0.833.
            return 0.215f + (random.method_43057() * 0.618f);
        }
        
        // Case 3: Sand gives less absorption chance
        if (state.method_26164(class_3481.field_15466)) {
            return random.method_43057() * 0.382f;
        }
        
        // Case 4: Farmland absorption scales with its moisture
        if (state.method_27852(class_2246.field_10362) && state.method_28498(class_2344.field_11009)) {
            // Farmland moisture 0..7 scaled to 0..1.
            return state.method_11654(class_2344.field_11009) / 7f;
        }
        
        // Not absorbable
        return -1.0f;
    }
}
