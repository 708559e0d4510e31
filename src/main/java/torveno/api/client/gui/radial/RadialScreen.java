package torveno.api.client.gui.radial;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import net.minecraft.class_8710;

import torveno.api.client.gui.radial.render.RadialRenderUtil;
import torveno.api.client.radial.stack.RadialStack;

/**
 * One menu of a radial stack: its entries lie around the centre of the screen, each a sector and a
 * button with the entry's text. Choosing an entry tells the menu (its itemIndice and mouseClicked)
 * and sends the menu's packet; an entry with a child menu that has entries opens that menu, any
 * other returns to the menu above, which takes the choice in turn, or closes the screen at the top.
 */
@Environment(EnvType.CLIENT)
public class RadialScreen extends class_437 {
    private static final float RADIUS = 90;
    private static final int BACKGROUND = 0x80000000;

    private final RadialStack menu;
    private final RadialScreen parent;

    public RadialScreen(RadialStack menu, RadialScreen parent) {
        super(class_2561.method_43470(menu.name));
        this.menu = menu;
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        for (int i = 0; i < menu.entries.length; i++) {
            int index = i;
            double angle = Math.toRadians((i + 0.5) * menu.angleIncrement);
            int x = this.field_22789 / 2 + (int) (RADIUS * 0.6 * Math.cos(angle));
            int y = this.field_22790 / 2 + (int) (RADIUS * 0.6 * Math.sin(angle));
            this.method_37063(class_4185.method_46430(menu.entries[i].text, button -> choose(index))
                    .method_46434(x - 30, y - 10, 60, 20)
                    .method_46431());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2, cy = this.field_22790 / 2;
        RadialRenderUtil.drawCircle(context, cx, cy, RADIUS, BACKGROUND);
        boolean inside = Math.hypot(mouseX - cx, mouseY - cy) <= RADIUS;
        double mouse = (Math.toDegrees(Math.atan2(mouseY - cy, mouseX - cx)) + 360) % 360;
        for (int i = 0; i < menu.entries.length; i++) {
            double start = i * menu.angleIncrement, end = start + menu.angleIncrement;
            RadialRenderUtil.drawArc(context, cx, cy, start, end, RADIUS, menu.entries[i].rgb);
            if (inside && mouse >= start && mouse < end) RadialRenderUtil.drawArcOverlay(context, cx, cy, start, end, RADIUS);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void choose(int index) {
        menu.itemIndice = index;
        take();
        RadialStack child = index < menu.children.size() ? menu.children.get(index) : null;
        if (child != null && child.entries.length > 0) {
            this.field_22787.method_1507(new RadialScreen(child, this));
        } else if (parent != null) {
            parent.take();
            this.field_22787.method_1507(parent);
        } else {
            this.close();
        }
    }

    /**
     * The menu takes its chosen entry again (so a block menu reads the value chosen in its property
     * menu) and sends its packet, if it has one.
     */
    private void take() {
        menu.mouseClicked(menu.itemIndice);
        class_8710 packet = menu.getPacket();
        if (packet != null) ClientPlayNetworking.send(packet);
    }
}
