/*
 * Extends Leaves with a growth stage property, starting in NORMAL with age 3 and moisture 8, and
 * builds through the TreeConfig constructor of Leaves with offset applied to its properties.
 */
package torveno.api.block.tree.blocks;

import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.registeries.RegistryContainer;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_4970;

import torveno.api.block.properties.LeavesStage;
import torveno.api.block.properties.WRGProperties;

public class FruitingLeaves extends Leaves {
    public static final class_2754<LeavesStage> STAGE = WRGProperties.LEAVES_STAGE;
    public static final class_2758 MOISTURE = WRGProperties.MOISTURE;
    public static final class_2758 AGE = WRGProperties.WOOD_AGE;

    public FruitingLeaves(RegistryContainer<TreeConfig> container, class_4970.class_2251 properties) {
        super(container, offset(properties));

        // This replaces the default state set by the Leaves constructor, and setting STAGE works
        // only because method_9515 below lists it.
        method_9590(method_9564().method_11657(STAGE, LeavesStage.NORMAL).method_11657(AGE, 3).method_11657(MOISTURE, 8));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // AGE and MOISTURE must be listed again because this override replaces the Leaves list
        // instead of calling super.
        builder.method_11667(AGE, MOISTURE, STAGE);
    }
}
