/*
 * Holds world-generation settings in two forms. Builder is a mutable set of mostly normalized
 * sliders that Gson reads from and writes to JSON. WRGConfig is an immutable record of working
 * values produced by build(). build passes each slider through a static calc helper or a grid
 * class's calcRadius, and copies other fields unchanged. Builder also turns raw noise into height,
 * temperature and rainfall modifiers using its curve and clamp settings, and several of its
 * fields, such as the erosion, river and structure settings, are not carried into the record.
 */
package com.zennolor.api.grid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.builder.grid.BiomeGrid;
import com.zennolor.builder.grid.EcosystemGrid;
import com.zennolor.builder.grid.LandFormGrid;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Components are filled purely by position in Builder.build, and many neighbouring components
 * share the float type, so reordering or inserting a component here requires the same change to
 * the argument list there.
 */
public record WRGConfig(int age,
                        float scaleMultiplier,
                        float landformScale,
                        float ecoSystemScale,
                        float biomeScale,
                        float continentFactor,
                        float landformFactor,
                        float biomeFactor,
                        float waterLevel,
                        boolean flowEnabled,
                        float flowInertia,
                        float flowFriction,
                        float flowRate,
                        float flowCapacity,
                        int flowBrushSize,
                        int flowPower,
                        boolean thermalEnabled,
                        float thermalThalusAngle,
                        float thermalThreshold,
                        boolean hydroEnabled,
                        float hydroInertia,
                        float hydroFriction,
                        float hydroCapacity,
                        int blurPower,
                        int blurType,
                        float erosionMask,
                        float flowBlend) implements Serializable
{
    /**
     * Gives the continent factor with bounds 64 and 1024 through MathUtil.range. calcSeaFactor
     * calls this method too, so the water level range follows the same continent setting.
     */
    public static float calcContinentFactor(float factor) {
        return MathUtil.range(factor, 64, 1024);
    }

    /**
     * Gives the landform factor with bounds 64 and 768.
     */
    public static float calcLandformFactor(float factor) {
        return MathUtil.range(factor, 64, 768);
    }

    /**
     * Uses the five-argument MathUtil.range, with the slider's own bounds 0 and 1 and target
     * bounds 2 and 32.
     */
    public static float calcBiomeFactor(float factor) {
        return MathUtil.range(factor, 0, 1, 2, 32);
    }

    /**
     * Takes the raw continent slider rather than its derived value, and derives the upper target
     * bound itself through calcContinentFactor. The sea slider, bounded by 0 and 1, is therefore
     * measured against the same scale as the continent factor.
     */
    public static float calcSeaFactor(float sea, float continent) {
        return MathUtil.range(sea, 0, 1, 0, calcContinentFactor(continent));
    }

    public static float calcFlowCapacity(float value) {
        return MathUtil.range(value, 2, 16);
    }

    /**
     * The value from MathUtil.range with bounds 2 and 9 is rounded to the integer stored in the
     * record's flowBrushSize.
     */
    public static int calcFlowBrush(float value) {
        return MathUtil.round(MathUtil.range(value, 2, 9));
    }

    /**
     * Same scheme as calcFlowBrush, with bounds 1 and 7, giving the integer flowPower.
     */
    public static int calcFlowPower(float value) {
        return MathUtil.round(MathUtil.range(value, 1, 7));
    }

    /**
     * build feeds thermalThalusAngle through here, with bounds -5 and 5, so the record's
     * thermalThalusAngle holds this offset rather than the slider.
     */
    public static float calcThermalOffset(float value) {
        return MathUtil.range(value, -5, 5);
    }

    public static float calcHydroCapacity(float value) {
        return MathUtil.range(value, 2, 8);
    }

    /**
     * build uses this one helper for both hydrologyInertia and hydrologyFriction, each with bounds
     * -0.3 and 0.3.
     */
    public static float calcHydroOffset(float value) {
        return MathUtil.range(value, -0.3f, 0.3f);
    }

    /**
     * Bounds 2.4 and 16, passed to MathUtil.range.
     */
    public static float calcCaveNodeDist(float value) {
        return MathUtil.range(value, 2.4f, 16);
    }

    /**
     * Sums the three derived factors stored in the record, not the builder's sliders.
     */
    public float getFactor() {
        return continentFactor + landformFactor + biomeFactor;
    }

    /**
     * Gson maps JSON keys to these field names. Renaming a field makes older saved files skip that
     * key, and the field keeps its default value.
     */
    public static class Builder {

        /**
         * Gson builds instances through this no-argument constructor, so the field initializers
         * below act as defaults for any key missing from a loaded file.
         */
        public Builder()
        {
        }

        /**
         * Copied unchanged into the record's age component.
         */
        public int worldAge = 1;

        public float scaleMultiplier = 1f;

        // 0 -> less cells -> bigger landform
        // 1 -> more cells -> smaller landform
        // [0, 1]
        public float landformScale = 0.5f;

        // 0 -> less cells -> bigger ecosystems
        // 1 -> more cells -> smaller ecosystems
        // [0, 1]
        public float ecoSystemScale = 0.5f;

        // 0 -> more log -> bigger
        // 1 -> less log -> smaller
        public float biomeScale = 0.5f;

        // 1/3 -> less flat / more multi -> multi landform edges
        // 2/3 <- more flat / less multi <- faster edge blending
        // 0.5 -> flat
        // [0, 1]
        public float continentFactor = 0.5f;

        // 0 -> gradual slope -> soft elevations transitions
        // 1 -> Hard edges -> Very contrasted elevations
        // 0.33_ -> smooth plateaus and high slopes
        // 0.5 -> balanced
        // [0, 1]
        public float landformFactor = 0.5f;

        // [0, 1]
        public float biomeFactor = 0.5f;

        // [0, 1]
        public float waterLevel = Elevation.coast.elevation;

        // [-1, 1]
        public float heightMod = 0;

        // [0, 0.5]
        public float heightModClamp = 0;

        /**
         * Curve used by calcHeightMod, together with heightMod as an offset and heightModClamp as
         * the clamp.
         */
        public MapType heightType = MapType.linear;

        // [-1, 1]
        public float temperature = 0;

        // [0, 0.5]
        public float temperatureClamp = 0;

        public MapType temperatureType = MapType.linear;

        // [-1, 1]
        public float rainfall = 0;

        // [0, 0.5]
        public float rainfallClamp = 0;

        public MapType rainfallType = MapType.linear;

        // [0, 1]
        public float erosionInertia = 0.34f;    // relative mass: 0 low mass <--> 1 high mass
        public float erosionFriction = 0.65f; // earth friction: 0 smooth, high velocity erosion <--> 1 high friction, low velocity erosion
        public float erosionCapacity = 0.75f; // sediment capacity: 0 less erosion <--> 1 more erosion
        public float erosionRate = 0.22f;     // appearance described by friction and capacity, the erosion rate describe what seems to be the mass; 0 quick pace <--> 1 slow pace

        // [0, 1]
        public float mainRiverInertia = 0.38f;       // relative mass: 0 low mass <--> 1 high mass
        public float mainRiverFriction = 0.62f;      // earth friction: 0 smooth, high velocity erosion <--> 1 high friction, low velocity erosion
        public float riverInertia = 0.32f;       // relative mass: 0 low mass <--> 1 high mass
        public float riverFriction = 0.78f;      // earth friction: 0 smooth, high velocity erosion <--> 1 high friction, low velocity erosion

        /**
         * flowInertia, flowFriction and flowRate go to the record unchanged, while capacity, brush
         * and power are converted in build, the last two into integers.
         */
        public boolean flowEnabled = true;
        public float flowFriction = 0.72f;
        public float flowInertia = 0.32f;
        public float flowRate = 0.65f;
        public float flowCapacity = 0.5f;
        public float flowBrush = 0.5f;
        public float flowPower = 0.5f;

        /**
         * thermalThalusAngle becomes an offset in build, while thermalThreshold is copied as is.
         */
        public boolean thermalEnabled = true;
        public float thermalThalusAngle = 0.5f;
        public float thermalThreshold = 0.98f;

        /**
         * hydrologyInertia and hydrologyFriction are converted with calcHydroOffset, and
         * hydrologyCapacity with calcHydroCapacity.
         */
        public boolean hydroEnabled = true;
        public float hydrologyInertia = 0.5f;
        public float hydrologyFriction = 0.5f;
        public float hydrologyCapacity = 0.5f;
        /**
         * blurType, blurPower, erosionMask and flowBlend are copied to the record without
         * conversion.
         */
        public int blurType = 0;
        public int blurPower = 1;
        public float erosionMask = 0f; // [0, 0.5]
        public float flowBlend = 0.57f;

        public float structureDistance = 0.2f;
        public float branchworksDistance = 0.5f;
        public float branchworksSize = 0.5f;
        public float elongatedDistance = 0.5f;
        public float elongatedSize = 0.5f;
        public float fractureDistance = 0.5f;
        public float fractureSize = 0.5f;
        public float anastomoticDistance = 0.5f;
        public float anastomoticSize = 0.5f;

        // Save

        public void save(File path, String name) {

            // Writes the builder's non-static, non-transient fields as pretty-printed JSON to the
            // lowercased name plus ".json" in the given folder, replacing any file already there.
            // For example, name "Velvia" writes velvia.json. load(File, String) does not
            // lowercase, so it must be given the lowercase name to read the file back.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            try (FileWriter writer = new FileWriter(new File(path, name.toLowerCase() + ".json"))) {
                gson.toJson(this, writer);
            } catch (IOException e) {
                e.printStackTrace();
                // The IOException is printed, then replaced by a RuntimeException that carries
                // only a message.
                throw new RuntimeException("Failed too save WRG config");
            }
        }

        /**
         * A null stream throws Error, which catch blocks for Exception do not intercept. The
         * reader decodes UTF-8, and closing it in try-with-resources also closes the caller's
         * stream. An empty stream makes Gson return null, and malformed JSON throws Gson's
         * unchecked syntax exception, which is not caught here.
         */
        public static Builder load(InputStream stream) {
            if(stream == null) {
                throw new Error("Can't load config: InputStream is null");
            }
            Gson gson = new Gson();
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, Builder.class);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException("Failed too load WRG config");
            }
        }

        /**
         * Reads name plus ".json" exactly as given, throwing Error if the file is absent. Unlike
         * the stream variant, it reads through FileReader's default charset rather than an
         * explicit UTF-8.
         */
        public static Builder load(File path, String name) {
            File file = new File(path, name + ".json");
            if(!file.exists()) {
                throw new Error("Can't find " + file.getAbsolutePath());
            }

            Gson gson = new Gson();
            try (FileReader reader = new FileReader(file)) {
                return gson.fromJson(reader, Builder.class);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException("Failed too load WRG config");
            }
        }


        /**
         * Converts sliders into working values in the record's component order. The three scale
         * sliders go to the landform, ecosystem and biome grids' calcRadius, and each factor goes
         * to its calc helper. The raw continentFactor slider is passed again to calcSeaFactor
         * together with waterLevel.
         */
        public WRGConfig build() {

            return new WRGConfig(
                worldAge,
                scaleMultiplier,
                LandFormGrid.calcRadius(landformScale),
                EcosystemGrid.calcRadius(ecoSystemScale),
                BiomeGrid.calcRadius(biomeScale),
                WRGConfig.calcContinentFactor(continentFactor),
                WRGConfig.calcLandformFactor(landformFactor),
                WRGConfig.calcBiomeFactor(biomeFactor),
                WRGConfig.calcSeaFactor(waterLevel, continentFactor),
                flowEnabled,
                flowInertia,
                flowFriction,
                flowRate,
                WRGConfig.calcFlowCapacity(flowCapacity),
                WRGConfig.calcFlowBrush(flowBrush),
                WRGConfig.calcFlowPower(flowPower),
                thermalEnabled,
                WRGConfig.calcThermalOffset(thermalThalusAngle),
                thermalThreshold,
                hydroEnabled,
                WRGConfig.calcHydroOffset(hydrologyInertia),
                WRGConfig.calcHydroOffset(hydrologyFriction),
                WRGConfig.calcHydroCapacity(hydrologyCapacity),
                blurPower,
                blurType,
                erosionMask,
                flowBlend
            );
        }

        public int getWorldAge() {
            return worldAge;
        }

        public void setWorldAge(int age) {
            worldAge = age;
        }

        public float getHeightMod() {
            return heightMod;
        }

        public void setHeightMod(float heightMod) {
            this.heightMod = heightMod;
        }

        public float getHeightModClamp() {
            return heightModClamp;
        }

        public void setHeightModClamp(float heightModClamp) {
            this.heightModClamp = heightModClamp;
        }

        public MapType getHeightType() {
            return heightType;
        }

        public void setHeightType(MapType heightType) {
            this.heightType = heightType;
        }

        /**
         * Applies heightType to the noise with bounds heightModClamp and 1 - heightModClamp, adds
         * heightMod, and passes the sum to MathUtil.float01. With a clamp of 0.2 the bounds are
         * 0.2 and 0.8. The clamp range [0, 0.5] keeps the lower bound at or below the upper one.
         */
        public float calcHeightMod(float noise)
        {
            return MathUtil.float01(heightMod +
                heightType.apply(noise, heightModClamp, 1-heightModClamp));
        }

        public float getTemperature() {
            return temperature;
        }

        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }

        public float getTemperatureClamp() {
            return temperatureClamp;
        }

        public void setTemperatureClamp(float clamp) {
            this.temperatureClamp = clamp;
        }

        public MapType getTemperatureType() {
            return temperatureType;
        }

        public void setTemperatureType(MapType type) {
            this.temperatureType = type;
        }

        /**
         * Same scheme as calcHeightMod, using the temperature offset, clamp and curve.
         */
        public float calcTemperatureMod(float noise)
        {
            return MathUtil.float01(temperature +
                temperatureType.apply(noise, temperatureClamp, 1-temperatureClamp));
        }

        public float getRainfall() {
            return rainfall;
        }

        public void setRainfall(float rainfall) {
            this.rainfall = rainfall;
        }

        public float getRainfallClamp() {
            return rainfallClamp;
        }

        public void setRainfallClamp(float clamp) {
            this.rainfallClamp = clamp;
        }

        public MapType getRainfallType() {
            return rainfallType;
        }

        public void setRainfallType(MapType type) {
            this.rainfallType = type;
        }

        /**
         * Same scheme as calcHeightMod, using the rainfall offset, clamp and curve.
         */
        public float calcRainfallMod(float noise)
        {
            return MathUtil.float01(rainfall +
                rainfallType.apply(noise, rainfallClamp, 1-rainfallClamp));
        }

        public float getScaleMultiplier() {
            return scaleMultiplier;
        }

        public void setScaleMultiplier(float scaleMultiplier) {
            this.scaleMultiplier = scaleMultiplier;
        }

        public float getLandformScale() {
            return landformScale;
        }

        public float getEcoSystemScale() {
            return ecoSystemScale;
        }

        public float getBiomeScale() {
            return biomeScale;
        }

        /**
         * Scale sliders are stored raw; build turns each into a radius through the matching grid
         * class.
         */
        public void setLandformScale(float scale) {
            landformScale = scale;
        }

        public void setEcoSystemScale(float scale) {
            ecoSystemScale = scale;
        }

        public void setBiomeScale(float scale) {
            biomeScale = scale;
        }

        public float getLandformFactor() {
            return landformFactor;
        }

        public void setLandformFactor(float landformFactor) {
            this.landformFactor = landformFactor;
        }

        public float getContinentFactor() {
            return continentFactor;
        }

        public void setContinentFactor(float continentFactor) {
            this.continentFactor = continentFactor;
        }

        public float getBiomeFactor() {
            return biomeFactor;
        }

        public void setBiomeFactor(float value) {
            biomeFactor = value;
        }

        public float getWaterLevel() {
            return waterLevel;
        }

        /**
         * Stored as a slider; build converts it with calcSeaFactor against the continent slider
         * current at build time.
         */
        public void setWaterLevel(float value) {
            waterLevel = value;
        }

        public void setErosionInertia(float erosionInertia) {
            this.erosionInertia = erosionInertia;
        }

        public float getErosionInertia() {
            return erosionInertia;
        }

        public void setErosionFriction(float erosionFriction) {
            this.erosionFriction = erosionFriction;
        }

        public float getErosionFriction() {
            return erosionFriction;
        }

        public float getErosionCapacity() {
            return erosionCapacity;
        }

        public void setErosionCapacity(float erosionCapacity) {
            this.erosionCapacity = erosionCapacity;
        }

        public float getErosionRate() {
            return erosionRate;
        }

        public void setErosionRate(float erosionRate) {
            this.erosionRate = erosionRate;
        }

        public void setMainRiverFriction(float mainRiverFriction) {
            this.mainRiverFriction = mainRiverFriction;
        }

        public float getMainRiverFriction() {
            return this.mainRiverFriction;
        }

        public void setMainRiverInertia(float mainRiverInertia) {
            this.mainRiverInertia = mainRiverInertia;
        }

        public float getMainRiverInertia() {
            return this.mainRiverInertia;
        }

        public float getRiverInertia() {
            return riverInertia;
        }

        public void setRiverInertia(float riverInertia) {
            this.riverInertia = riverInertia;
        }

        public float getRiverFriction() {
            return riverFriction;
        }

        public void setRiverFriction(float riverFriction) {
            this.riverFriction = riverFriction;
        }

        public void setFlowEnabled(boolean flowEnabled) {
            this.flowEnabled = flowEnabled;
        }

        public boolean getFlowEnabled() {
            return flowEnabled;
        }

        public float getFlowInertia() {
            return flowInertia;
        }

        public void setFlowInertia(float flowInertia) {
            this.flowInertia = flowInertia;
        }

        public float getFlowFriction() {
            return flowFriction;
        }

        public void setFlowFriction(float flowFriction) {
            this.flowFriction = flowFriction;
        }

        public float getFlowRate() {
            return flowRate;
        }

        public void setFlowRate(float flowRate) {
            this.flowRate = flowRate;
        }

        public float getFlowCapacity() {
            return flowCapacity;
        }

        public void setFlowCapacity(float flowCapacity) {
            this.flowCapacity = flowCapacity;
        }

        public float getFlowBrush() {
            return flowBrush;
        }

        /**
         * Stored as a float slider; build rounds its converted value into an integer brush size.
         */
        public void setFlowBrush(float flowBrush) {
            this.flowBrush = flowBrush;
        }

        public float getFlowPower() {
            return flowPower;
        }

        public void setFlowPower(float flowPower) {
            this.flowPower = flowPower;
        }

        public void setThermalEnabled(boolean thermalEnabled) {
            this.thermalEnabled = thermalEnabled;
        }

        public boolean getThermalEnabled() {
            return this.thermalEnabled;
        }

        public float getThermalThalusAngle() {
            return thermalThalusAngle;
        }

        /**
         * The slider set here is converted into an offset with bounds -5 and 5 when build runs.
         */
        public void setThermalThalusAngle(float thermalThalusAngle) {
            this.thermalThalusAngle = thermalThalusAngle;
        }

        public float getThermalThreshold() {
            return thermalThreshold;
        }

        public void setThermalThreshold(float thermalThreshold) {
            this.thermalThreshold = thermalThreshold;
        }

        public void setHydroEnabled(boolean hydroEnabled) {
            this.hydroEnabled = hydroEnabled;
        }

        public boolean getHydroEnabled() {
            return this.hydroEnabled;
        }

        public float getHydrologyCapacity() {
            return hydrologyCapacity;
        }

        public void setHydrologyCapacity(float hydrologyCapacity) {
            this.hydrologyCapacity = hydrologyCapacity;
        }

        public float getHydrologyFriction() {
            return hydrologyFriction;
        }

        public void setHydrologyFriction(float hydrologyFriction) {
            this.hydrologyFriction = hydrologyFriction;
        }

        public float getHydrologyInertia() {
            return hydrologyInertia;
        }

        /**
         * Converted with the same offset helper as hydrologyFriction when build runs.
         */
        public void setHydrologyInertia(float hydrologyInertia) {
            this.hydrologyInertia = hydrologyInertia;
        }

        public int getBlurPower() {
            return blurPower;
        }

        public void setBlurPower(int blurPower) {
            this.blurPower = blurPower;
        }

        public int getBlurType() {
            return blurType;
        }

        public void setBlurType(int blurType) {
            this.blurType = blurType;
        }

        public float getErosionMask() {
            return erosionMask;
        }

        public void setErosionMask(float erosionMask) {
            this.erosionMask = erosionMask;
        }

        public void setStructureDistance(float structureDistance) {
            this.structureDistance = structureDistance;
        }

        public float getStructureDistance() {
            return structureDistance;
        }

        public float getFlowBlend() {
            return flowBlend;
        }

        public void setFlowBlend(float flowBlend) {
            this.flowBlend = flowBlend;
        }

        public void setBranchworksDistance(float branchworksDistance) {
            this.branchworksDistance = branchworksDistance;
        }

        public float getBranchworksDistance() {
            return branchworksDistance;
        }

        public float getBranchworksSize() {
            return branchworksSize;
        }

        public void setBranchworksSize(float branchworksSize) {
            this.branchworksSize = branchworksSize;
        }

        public float getElongatedDistance() {
            return elongatedDistance;
        }

        public void setElongatedDistance(float elongatedDistance) {
            this.elongatedDistance = elongatedDistance;
        }

        public float getElongatedSize() {
            return elongatedSize;
        }

        public void setElongatedSize(float elongatedSize) {
            this.elongatedSize = elongatedSize;
        }

        public float getFractureDistance() {
            return fractureDistance;
        }

        public void setFractureDistance(float fractureDistance) {
            this.fractureDistance = fractureDistance;
        }

        public float getFractureSize() {
            return fractureSize;
        }

        public void setFractureSize(float fractureSize) {
            this.fractureSize = fractureSize;
        }

        public float getAnastomoticDistance() {
            return anastomoticDistance;
        }

        public void setAnastomoticDistance(float anastomoticDistance) {
            this.anastomoticDistance = anastomoticDistance;
        }

        public float getAnastomoticSize() {
            return anastomoticSize;
        }

        public void setAnastomoticSize(float anastomoticSize) {
            this.anastomoticSize = anastomoticSize;
        }
    }
}
