package torveno.api.client.radial.stack;

import net.minecraft.class_8710;

import torveno.api.client.radial.RadialEntry;
import torveno.api.network.radial.RadialItemPayload;

public class ItemScreenStack extends RadialStack {
    public ItemScreenStack(String name, RadialEntry... entries) {
        super(name, entries);
    }

    /**
     * Clicks change nothing here.
     */
    @Override
    public void mouseClicked(int itemIndice) {
    }

    @Override
    public class_8710 getPacket() {
        // This sends the itemIndice field, which the radial screen sets to the entry chosen.
        return new RadialItemPayload(itemIndice);
    }
}
