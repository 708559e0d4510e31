/*
 * Mixin that adds a "World Painter" button to `class_442` after its `method_25426` finishes.
 * Pressing the button opens a `WorldTypeScreen` built on a fresh `WorldBuilder`, with this screen
 * passed as the second argument.
 */
package torveno.api.client.mixin;

import com.zennolor.builder.WorldBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import torveno.api.client.gui.menu.builder.WorldTypeScreen;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {
    /**
     * Only present to satisfy the `class_437` superclass constructor; Mixin does not merge this
     * constructor into the target, so the "Mixin" text is never used.
     */
    protected TitleScreenMixin() {
        super(class_2561.method_30163("Mixin"));
    }

    @Inject(at = @At("TAIL"), method = "method_25426()V")
    public void init(CallbackInfo info) {
        // The button is 100 wide at x = `field_22789` / 2 - 50, so its middle sits at
        // `field_22789` / 2; for 854 that gives x = 377. Each press builds a new `WorldBuilder`,
        // so no builder state carries over between presses.
        this.method_37063(class_4185
            .method_46430(class_2561.method_43470("World Painter"),
                    button -> this.field_22787
                            .method_1507(new WorldTypeScreen(new WorldBuilder(), this))
            )
            .method_46434(this.field_22789 / 2 - 50, this.field_22790 / 36, 100, 20)
            .method_46431()
        );
    }
}
