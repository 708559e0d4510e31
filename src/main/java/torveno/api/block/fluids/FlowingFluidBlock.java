package torveno.api.block.fluids;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3609;
import net.minecraft.class_3621;
import net.minecraft.class_4970;

/**
 * Water that carries a river's flow direction and speed besides its level. The fluid mixins read
 * both to push entities and keep the water from spreading, and BiomeMixin keeps it from freezing.
 */
public class FlowingFluidBlock extends class_2404 implements FlowingBlock {
    public static final MapCodec<FlowingFluidBlock> CODEC = method_54094(settings -> new FlowingFluidBlock(class_3621.INSTANCE, settings));

    public FlowingFluidBlock(class_3609 fluid, class_4970.class_2251 settings) {
        super(fluid, settings);
        // A source block standing still until the generator or a neighbour sets the flow.
        this.method_9590(this.method_9564()
                .method_11657(field_11278, 0)
                .method_11657(vector, 0)
                .method_11657(velocity, 0));
    }

    @Override
    protected MapCodec<? extends FlowingFluidBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        builder.method_11667(vector, velocity);
    }
}
