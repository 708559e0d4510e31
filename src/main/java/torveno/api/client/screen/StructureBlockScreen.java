/*
 * Shows the coordinates of a structure block, taken from the payload the screen was built with,
 * above a Done button that closes the screen. Both widgets are laid out from the screen's current
 * width and height.
 */
package torveno.api.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.TextWidget;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_4185;

import torveno.api.network.payloads.StructureBlockPayload;

/**
 * Opened when the server sends a StructureBlockPayload: shows the structure block's position;
 * Done goes back to the game.
 */
@Environment(EnvType.CLIENT)
public class StructureBlockScreen extends class_437 {
    /**
     * Kept for the screen's lifetime: the widget setup reads its position, and getPayload hands it
     * to other code.
     */
    private final StructureBlockPayload payload;

    public StructureBlockScreen(StructureBlockPayload payload) {
        super(class_2561.method_43470("Structure Block"));
        this.payload = payload;
    }

    public StructureBlockPayload getPayload() {
        return payload;
    }

    @Override
    protected void method_25426() {
        // Both widgets are 200 wide and centered, since x is half the width minus 100. The text
        // sits 40 from the top and the button 28 above the bottom edge.
        class_2338 pos = payload.pos();
        this.method_37063(new TextWidget(this.field_22789 / 2 - 100, 40, 200, 20,
                class_2561.method_43470("Position: " + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260())));
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.close())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
                .method_46431());
    }
}
