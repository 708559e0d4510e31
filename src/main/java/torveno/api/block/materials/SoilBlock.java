package torveno.api.block.materials;

import com.mojang.serialization.MapCodec;
import com.zennolor.Calendar;
import com.zennolor.World;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import torveno.api.block.properties.WRGProperties;

/**
 * A soil block that holds water. Every random tick moves its moisture as MoistureManager.tickMoisture
 * describes: recharge from water and rain, exchange with the soil around it and evaporation.
 */
public class SoilBlock extends class_2248 {
    public static final MapCodec<SoilBlock> CODEC = method_54094(SoilBlock::new);
    /**
     * The same property as WRGProperties.MOISTURE, so plants and trees read it directly.
     */
    public static final class_2758 MOISTURE = WRGProperties.MOISTURE;

    public SoilBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564().method_11657(MOISTURE, 0));
    }

    @Override
    protected MapCodec<? extends SoilBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        builder.method_11667(MOISTURE);
    }

    /**
     * Soil always ticks, whatever its settings say, since the moisture cycle runs on random ticks.
     */
    @Override
    protected boolean method_9542(class_2680 state) {
        return true;
    }

    /**
     * Does nothing until the server has registered its calendar, as the evaporation and rain rates
     * depend on the season.
     */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        Calendar calendar = World.getInstance().getCalendar();
        if (calendar == null) return;
        MoistureManager.tickMoisture(state, world, pos, random, calendar.getCurrentSeason());
    }
}
