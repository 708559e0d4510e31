/*
 * Decides a plant's next block state on each random tick from the calendar season, its current
 * stage and age, the soil below and a light reading. attemptGrow runs the checks in a set order:
 * spring revival, winter handling, rot decay for dead plants, a sickness roll from extreme
 * moisture, light checks, then the seasonal growth roll and stage advance. The helpers change
 * neighbouring blocks directly as side effects: draining soil moisture, spreading sickness and
 * placing seeds. Only the plant's own new state is returned for the caller to write.
 */
package torveno.api.block.flora;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.api.features.botanic.flora.config.FloraSeasonalRule;
import com.zennolor.api.features.botanic.flora.config.FloraType;
import com.zennolor.math.MathUtil;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_5819;

import torveno.api.block.Dice;
import torveno.api.block.materials.MoistureManager;
import torveno.api.block.properties.FloraStage;
import torveno.api.registry.defaults.ApiTags;

import static torveno.api.block.properties.WRGProperties.FLORA_AGE;
import static torveno.api.block.properties.WRGProperties.FLORA_STAGE;
import static torveno.api.block.properties.WRGProperties.MOISTURE;

public class FloraGrowth {
    /**
     * Every early return skips the later stages. Wet or dry soil, low light and the growth roll
     * each stop the plant from advancing further on that tick.
     */
    public static class_2680 attemptGrow(FloraConfig config, class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        Season currentSeason = World.getInstance().getCalendar().getCurrentSeason();
        FloraStage currentStage = state.method_11654(FLORA_STAGE);
        int currentAge = state.method_11654(FLORA_AGE);

        // Runs before the winter and DEATH checks. A dead plant whose type loops reproduction
        // comes back as HEALTHY in spring and so escapes handleRotDecay.
        if (Season.isSpring(currentSeason) && config.type().loopsReproduction && currentStage == FloraStage.DEATH) {
            state = state.method_11657(FLORA_STAGE, FloraStage.HEALTHY);
            currentStage = FloraStage.HEALTHY;
        }

        // Types that are not frost hardy always return from this block in winter. Because of that,
        // handleRotDecay's winter multiplier only affects frost-hardy plants.
        if (Season.isWinter(currentSeason) && !config.type().isFrostHardy) {
            if (currentAge == 0) {
                if (currentStage != FloraStage.HEALTHY) {
                    return state.method_11657(FLORA_STAGE,FloraStage.HEALTHY);
                } else {
                    return state;
                }
            } else {
                if (config.type().loopsReproduction) {
                    if (currentStage != FloraStage.DEATH) {
                        // The age is capped at maxWinterAge as the plant dies back. For example,
                        // age 5 with maxWinterAge 2 becomes age 2, DEATH. An already dead plant is
                        // left as it is.
                        return state.method_11657(FLORA_AGE,Math.min(config.type().maxWinterAge, currentAge)).method_11657(FLORA_STAGE,FloraStage.DEATH);
                    } else {
                        return state;
                    }
                } else {
                    // A roll above sicknessResistance replaces the plant with the
                    // class_2246.field_10124 default state. With resistance 0.7, about 30% of
                    // winter ticks do this.
                    if (random.method_43057() > config.traits().sicknessResistance()) {
                        return class_2246.field_10124.method_9564();
                    } else {
                        return state;
                    }
                }
            }
        }

        // Dead plants only ever rot or stay. They never reach the growth logic below.
        if (currentStage == FloraStage.DEATH) {
            return handleRotDecay(config, currentSeason, state, random);
        }

        class_2338 soilPos = pos.method_10074();
        class_2680 soilState = world.method_8320(soilPos);

        int soilMoisture = MoistureManager.getMoistureLevel(world, soilPos);

        // Fires only when moisture is 8 or more, or exactly 0. It also needs two rolls: one above
        // 0.99, which is about 1%, and one above rotResistance. With resistance 0.5 that is
        // roughly a 0.5% chance per tick.
        if ((soilMoisture >= 8 || soilMoisture == 0) && (random.method_43057() > 0.99f) && random.method_43057() > config.traits().rotResistance()) {
            return state.method_11657(FLORA_STAGE,FloraStage.SICK);
        } else {
            float growthMultiplier = calcGrowthMultiplier(config, soilState);
            int effectiveLight = world.method_22335(pos, 1);
            // The reading comes from method_22335 at the plant position with argument 1. Under
            // requiredLight a HEALTHY plant becomes SICK and a SICK one dies. FLOWERING and FRUITS
            // plants fall through and keep growing.
            if (effectiveLight < config.traits().requiredLight()) {
                if (currentStage == FloraStage.HEALTHY) {
                    return state.method_11657(FLORA_STAGE,FloraStage.SICK);
                } else if (currentStage == FloraStage.SICK) {
                    return state.method_11657(FLORA_STAGE,FloraStage.DEATH);
                }
            } else {
                if (currentStage == FloraStage.SICK) {
                    // Before its recovery roll, a sick plant may infect its neighbours. This needs
                    // Dice.d4 to return 1 and a roll above rotResistance.
                    if (Dice.d4(random) == 1 && random.method_43057() > config.traits().rotResistance())
                        spreadSickness(pos, config.traits().rotResistance(), world, random);

                    // Recovery and death each need a roll above rotResistance, taken in turn. If
                    // both fail, the plant stays SICK and continues to the growth steps in the
                    // same tick.
                    if (random.method_43057() > config.traits().rotResistance()) return state.method_11657(FLORA_STAGE, FloraStage.HEALTHY);
                    else if (random.method_43057() > config.traits().rotResistance()) return state.method_11657(FLORA_STAGE, FloraStage.DEATH);
                }
            }

            FloraSeasonalRule rule = getSeasonRule(config, currentSeason);

            // Age 0 marks an ungerminated plant. If the season's rule forbids germination, it
            // waits unchanged, and this happens before root invasion or moisture use.
            if (currentAge == 0 && !rule.allowGermination()) return state;
            if (config.traits().rootInvasive()) invadeRoots(pos, soilPos, world, random);
            // The chance to proceed is growthMultiplier × growthChance. For example, 0.5 × 0.6 =
            // 0.3, so about 30% of ticks get past this line.
            if (random.method_43057() > (growthMultiplier * rule.growthChance())) return state;
            // Moisture is taken only when the soil holds at least the consumption rate. Moisture 5
            // with rate 2 becomes 3. Moisture 1 with rate 2 takes nothing, yet growth still goes
            // ahead.
            if (soilState.method_28498(MOISTURE) && soilMoisture >= config.traits().moistureConsumptionRate()) world.method_8652(soilPos, soilState.method_11657(MOISTURE, MathUtil.max(0, soilMoisture - config.traits().moistureConsumptionRate())), 3);

            // HEALTHY plants age toward the season rule's maxAge and flower on reaching it. An age
            // already above that seasonal maximum matches neither branch and stays as it is, and
            // SICK plants match no branch here.
            if (currentStage == FloraStage.HEALTHY) {
                if (currentAge < rule.maxAge()) return state.method_11657(FLORA_AGE,currentAge + 1);
                else if (currentAge == rule.maxAge() && rule.allowFlowering()) return state.method_11657(FLORA_STAGE,FloraStage.FLOWERING);
            } else if (currentStage == FloraStage.FLOWERING) {
                // A FLOWERING plant stays FLOWERING on a roll below growthChance when flowering is
                // allowed, otherwise it moves to FRUITS. If fruits are not allowed, it stays
                // FLOWERING.
                if (rule.allowFruits()) {
                    if (rule.allowFlowering() && random.method_43057() < rule.growthChance()) return state;
                    else return state.method_11657(FLORA_STAGE, FloraStage.FRUITS);
                }
            } else if (currentStage == FloraStage.FRUITS) {
                    // A fruiting plant keeps casting seeds while fruits are allowed. After that,
                    // looping types return to HEALTHY with their age unchanged and others die.
                    if (rule.allowFruits()) {
                        spreadSeeds(config, state, pos, world, random);
                        return state;
                    }
                    else if (config.type().loopsReproduction) return state.method_11657(FLORA_STAGE, FloraStage.HEALTHY);
                    else return state.method_11657(FLORA_STAGE, FloraStage.DEATH);
            }

            return state;
        }
    }

    /**
     * The first matching soil tag, in the order clay, sand, loam, peat, replaces growFactor
     * outright rather than scaling it. Soil with none of the four tags keeps growFactor.
     */
    private static float calcGrowthMultiplier(FloraConfig config, class_2680 soilState) {
        float growthMultiplier = config.type().growFactor;

        if (soilState.method_26164(ApiTags.soil)) {
            if (soilState.method_26164(ApiTags.clay)) growthMultiplier = config.traits().clayGrowthRate();
            else if (soilState.method_26164(ApiTags.sand)) growthMultiplier = config.traits().sandGrowthRate();
            else if (soilState.method_26164(ApiTags.loam)) growthMultiplier = config.traits().loamGrowthRate();
            else if (soilState.method_26164(ApiTags.peat)) growthMultiplier = config.traits().peatGrowthRate();
        }
        return growthMultiplier;
    }

    private static class_2680 handleRotDecay(
            FloraConfig config,
            Season currentSeason,
            class_2680 state,
            class_5819 random
    ) {
        float baseRotResistance = config.traits().rotResistance();
        float seasonalRotMultiplier = 1.0f;

        if (Season.isWinter(currentSeason)) {
            seasonalRotMultiplier = 0.05f;
        } else if (Season.isAutumn(currentSeason)) {
            seasonalRotMultiplier = 1.8f;
        } else if (Season.isSummer(currentSeason)) {
            seasonalRotMultiplier = 1.4f;
        }

        // The plant is replaced when a roll exceeds rotResistance × the seasonal multiplier. With
        // resistance 0.5 the threshold is 0.025 in winter, so rot is near certain, 0.9 in autumn
        // and 0.7 in summer. A product of 1 or more never rots.
        if (random.method_43057() > baseRotResistance * seasonalRotMultiplier) {
            return class_2246.field_10124.method_9564();
        }
        return state;
    }

    private static void invadeRoots(class_2338 pos, class_2338 soilPos, class_3218 world, class_5819 random) {
        // Scans the 5×5 square one level below the plant, 24 positions once the soil directly
        // underneath is skipped. Each soil-tagged block with moisture above 0 loses one level with
        // a 15% chance.
        for (class_2338 neighborPos : class_2338.method_10097(pos.method_10069(-2, -1, -2), pos.method_10069(2, -1, 2))) {
            if (neighborPos.equals(soilPos)) continue;

            class_2680 neighborSoil = world.method_8320(neighborPos);
            if (neighborSoil.method_26164(ApiTags.soil) && neighborSoil.method_28498(MOISTURE)) {
                int neighborWater = neighborSoil.method_11654(MOISTURE);
                if (neighborWater > 0 && random.method_43057() < 0.15f) {
                    world.method_8652(neighborPos, neighborSoil.method_11657(MOISTURE, neighborWater - 1), 3);
                }
            }
        }
    }

    private static void spreadSickness(class_2338 pos, float resistance, class_3218 world, class_5819 random) {
        // When Dice.d20 returns 1, the radius grows from 1 to 5, but the resistance becomes its
        // cube root. For example, 0.125 becomes 0.5, so the wider spread infects each neighbour
        // less often.
        boolean extreme = Dice.d20(random) == 1;
        int radius = extreme ? 5 : 1;
        if (extreme) resistance = MathUtil.cbrt(resistance);

        // The box spans y −1 to +1. The plant's own column is skipped at all three heights,
        // leaving 24 positions at radius 1 and 360 at radius 5.
        for (class_2338 neighborPos : class_2338.method_10097(pos.method_10069(-radius, -1, -radius), pos.method_10069(radius, 1, radius))) {
            if (neighborPos.method_10263() == pos.method_10263() && neighborPos.method_10260() == pos.method_10260()) continue;

            // Infection needs two rolls: one above the spread resistance and one above that
            // resistance times the neighbour's own rotResistance. Neighbours must also be Flora
            // with dynamic updates and not already dead.
            if (random.method_43057() > resistance) {
                class_2680 neighborState = world.method_8320(neighborPos);
                if (
                        neighborState.method_26204() instanceof Flora flora &&
                                (flora.hasDynUpdates(neighborState) &&
                                        random.method_43057() > (resistance * flora.getConfig().traits().rotResistance())) &&
                                neighborState.method_11654(FLORA_STAGE) != FloraStage.DEATH) {
                    world.method_8652(neighborPos, neighborState.method_11657(FLORA_STAGE, FloraStage.SICK), 3);
                }
            }
        }
    }

    private static void spreadSeeds(FloraConfig config, class_2680 state, class_2338 pos, class_3218 world, class_5819 random) {
        int range = config.traits().floweringRange();
        // Ephemeral types make two seeding attempts per tick and all other types make one. Each
        // attempt picks a random offset up to floweringRange horizontally and −1 to 1 vertically.
        for (int i = 0; i < (config.type() == FloraType.ephemeral ? 2 : 1); i++) {
            class_2338 targetPos = pos.method_10069(
                    random.method_39332(-range, range),
                    random.method_39332(-1, 1),
                    random.method_39332(-range, range)
            );
            // The target must pass method_22347 and sit on soil-tagged ground or
            // class_3481.field_29822. It then gets a copy of this plant's state reset to age 0,
            // HEALTHY.
            if (world.method_22347(targetPos)) {
                class_2680 targetSoil = world.method_8320(targetPos.method_10074());
                if (targetSoil.method_26164(ApiTags.soil) || targetSoil.method_26164(class_3481.field_29822))
                    world.method_8652(targetPos, state.method_11657(FLORA_AGE, 0).method_11657(FLORA_STAGE, FloraStage.HEALTHY), 3);
            }
        }
    }

    /**
     * Falls back from an exact season match, first to the nearest lower Season ordinal and then to
     * higher ones. For example, at ordinal 3 with rules only at 1 and 5, the rule for 1 is used.
     * An empty rule map throws.
     */
    private static FloraSeasonalRule getSeasonRule(FloraConfig config, Season currentSeason) {
        if (config.seasonalRules().containsKey(currentSeason)) return config.seasonalRules().get(currentSeason);

        int currentIndex = currentSeason.ordinal();

        for (int i = currentIndex; i >= 0; i--) {
            if (config.seasonalRules().containsKey(Season.values()[i])) return config.seasonalRules().get(Season.values()[i]);
        }
        for (int i = currentIndex; i < Season.values().length; i++) {
            if (config.seasonalRules().containsKey(Season.values()[i])) return config.seasonalRules().get(Season.values()[i]);
        }

        throw new RuntimeException("No valid season found for seasonal rule! " + config.getKey() + " / " + currentSeason + " | " + config.seasonalRules());
    }

    public static boolean isNight(class_3218 level) {
        // The method_8532 value is reduced modulo 24000, and 13000 up to 22999 counts as night.
        // For example, 37000 gives 13000, which is night.
        long time = level.method_8532() % 24000;
        return time >= 13000 && time < 23000;
    }
}
