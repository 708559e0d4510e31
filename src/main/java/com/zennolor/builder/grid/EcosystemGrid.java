/*
 * Spreads ecosystem cells over the whole grid by Poisson disc sampling, using the init and sample
 * steps of CellGrid with a spacing that getRad widens by density and elevation. Each sampled cell
 * then gets its data, and an ecosystem key is chosen among the registered ecosystems whose climate
 * matches the cell.
 */
package com.zennolor.builder.grid;

import com.zennolor.World;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.terrain.Ecosystem;
import com.zennolor.builder.GridCtx;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;

public class EcosystemGrid extends CellGrid<EcoSystemCell>{

    private final float radius;

    public EcosystemGrid(GridCtx ctx){
        super(ctx,64);
        this.radius = calcRadius(ctx.config.getEcoSystemScale());
    }

    /**
     * Maps the ecosystem scale into the span 12 to 52 through MathUtil.range.
     */
    public static float calcRadius(float scale){
        float s = 32;
        float d = s - 12;
        return MathUtil.range(scale, s-d, s+d);
    }

    public ArrayList<EcoSystemCell> build() {
        //main poisson disc storage
        ArrayList<EcoSystemCell> sampleList = new ArrayList<>();
        //active poisson disc list
        ArrayList<EcoSystemCell> active = new ArrayList<>();
        init(sampleList,active);

        // At most 50000 rounds; sampling stops early once no active cell is left.
        for (int i = 0; i < 50000; i++) {
            sample(sampleList, active);

            if (active.isEmpty()) break;
        }

        for (EcoSystemCell cell : sampleList){
            applyData(cell,cell.getX(),cell.getZ());
            cell.setConfig(buildEcosystem(cell));
        }
        return sampleList;
    }

    private String buildEcosystem(EcoSystemCell cell){
        ArrayList<Ecosystem> filtered = filterEcosystems(cell);
        // The cell value, expected in 0 to 1, picks the index: 0.6 with 4 matching ecosystems
        // gives round(1.8) = 2.
        return filtered.get(MathUtil.round(cell.getValue()*(filtered.size()-1))).getKey();
    }

    @Override
    EcoSystemCell createCell(double x, double z) {
        return new EcoSystemCell(x,z);
    }

    @Override
    double getRad(double x, float y, double z) {
        Elevation elevation = Elevation.get(y);
        // Density adds up to its own share of the base radius, and ocean or mountain cells
        // multiply it by PI and highland cells by HALF_PI, so these areas get fewer, larger
        // ecosystems.
        double radius = this.radius + getDensity(x,z) * this.radius;
        if (elevation == Elevation.ocean || elevation == Elevation.mountain){
            radius*=MathUtil.PI;
        }
        if (elevation == Elevation.highland){
            radius*=MathUtil.HALF_PI;
        }
        return radius;
    }



    public ArrayList<Ecosystem> filterEcosystems(EcoSystemCell cell){
        ArrayList<Ecosystem> buffer = new ArrayList<>();

        Climate climate = Climate.getRegion(cell.getElevation(),cell.getTemperature(),cell.getRainfall());

        for (Ecosystem ecoSystem : WorldRegistries.ECOSYSTEMS.getEntries().values()){
            if (ecoSystem.getClimate() == climate) buffer.add(ecoSystem);
        }
        // With no climate match, the registry default is used, so the list is never empty.
        if (buffer.isEmpty()) {
            String defaultVal = WorldRegistries.ECOSYSTEMS.getDefaultValue().getKey();
            World.LOGGER.info("Filtered empty!:" + defaultVal +" | " + climate);
            buffer.add(WorldRegistries.ECOSYSTEMS.getDefaultValue());
        }
        return buffer;
    }

}
