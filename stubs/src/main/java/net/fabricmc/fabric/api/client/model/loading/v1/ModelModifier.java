// Stand-in for Fabric's ModelModifier (net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier), only the members this project calls.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_2680;

/** Ways to replace models as they load. */
public final class ModelModifier {
    private ModelModifier() {}

    /** Replaces a block state's baked model (or returns it unchanged). */
    @FunctionalInterface
    public interface AfterBakeBlock {
        class_1087 modifyModelAfterBake(class_1087 model, Context context);

        /** The block state the model is for. */
        interface Context {
            class_2680 state();
        }
    }
}
