/*
 * Spreads landform cells over the grid by Poisson disc sampling with a spacing that getRad widens
 * by density and elevation. Each sampled cell gets a landform key chosen among the registered
 * landforms that match both its elevation band and its climate. Eight fixed cliffs cells are then
 * added around the grid centre.
 */
package com.zennolor.builder.grid;

import com.zennolor.World;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.terrain.Landform;
import com.zennolor.builder.GridCtx;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;

public class LandFormGrid extends CellGrid<LandFormCell> implements INeighbours {

    private final double  radius;

    public LandFormGrid(GridCtx ctx){
        super(ctx,256);

        this.radius = calcRadius(ctx.config.getLandformScale());
    }

    /**
     * Maps the landform scale into the span 28 to 116 through MathUtil.range.
     */
    public static float calcRadius(float scale){
        float s = 72;
        float d = s - 28;
        return MathUtil.range(scale, s-d, s+d);
    }



    public ArrayList<LandFormCell> build() {
        //main poisson disc storage
        ArrayList<LandFormCell> sampleList = new ArrayList<>();
        //active poisson disc list
        ArrayList<LandFormCell> active = new ArrayList<>();
        init(sampleList,active);

        for (int i = 0; i < 10000; i++) {
            sample(sampleList, active);
            if (active.isEmpty()) break;
        }

        for (LandFormCell cell : sampleList){
            applyData(cell,cell.getX(),cell.getZ());
            cell.setConfig(buildLandform(cell));
        }

        // Each extra cell sits at the centre plus one neighbour direction scaled by 0.785 of the
        // grid size.
        float o = 0.785F*getCtx().size;
        float c = getCtx().size /2F;

        for (int i = 0; i < 8; i++) {
            float dx = c + nx[i] * o;
            float dz = c + nz[i] * o;
            LandFormCell cell = new LandFormCell(dx,dz);
            // Value 0, elevation 0, temperature 0.5 and rainfall 0.5; these cells are added after
            // applyData, so they keep these values.
            cell.set(0,0,0.5F,0.5F);
            cell.setConfig("wrg_vanilla:cliffs");
            sampleList.add(cell);
        }

        return sampleList;
    }

    @Override
    LandFormCell createCell(double x, double z) {
        return new LandFormCell(x,z);
    }

    @Override
    double getRad(double x, float y, double z) {
        Elevation elevation = Elevation.get(y);
        // Density widens the spacing by up to 0.57 of the base radius; ocean and mountain multiply
        // it by 1.57 and highland by 1.215.
        double r = radius + (.57F) * (getDensity(x,z) * radius);
        if (elevation == Elevation.ocean || elevation == Elevation.mountain){
            r*=1.57F;
        }
        if (elevation == Elevation.highland){
            r*=1.215F;
        }
        return r;
    }

    public String buildLandform(LandFormCell cell){
        ArrayList<Landform> filteredLandforms = filterLandforms(cell);
        return filteredLandforms.get(MathUtil.round(cell.getValue()*(filteredLandforms.size()-1))).getKey();
    }

    public ArrayList<Landform> filterLandforms(LandFormCell cell){
        ArrayList<Landform> buffer = new ArrayList<>();

        for (Landform landform : WorldRegistries.LANDFORMS.getEntries().values()){
            // A landform that lists the cell's climate more than once is added once per listing,
            // which raises its chance of being picked.
            if (Elevation.get(cell.getElevation()) != landform.elevation()) continue;

            for (Climate climate : landform.climates()){
                if (climate == Climate.getRegion(cell.getElevation(),cell.getTemperature(),cell.getRainfall())) {
                    buffer.add(landform);
                }
            }
        }
        // With no match, the registry's default landform is used, so the index pick in
        // buildLandform always has an entry.
        if (buffer.isEmpty()) {
            World.LOGGER.info("No landform config: " + Climate.getRegion(cell.getElevation(),cell.getTemperature(),cell.getRainfall()) + " / Elevation: " + Elevation.get(cell.getElevation()));
            buffer.add(WorldRegistries.LANDFORMS.get());
        }

        return buffer;
    }

}
