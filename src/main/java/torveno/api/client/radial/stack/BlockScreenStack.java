/*
 * Radial stack for one block that gathers chosen property values into `propertyMap`. Clicks are
 * routed to child stacks, and `getPacket` sends the gathered map as text.
 */
package torveno.api.client.radial.stack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_8710;

import torveno.api.client.radial.RadialBuilder;
import torveno.api.client.radial.RadialEntry;
import torveno.api.network.radial.RadialBlockStatePayload;

public class BlockScreenStack extends RadialStack {
    public class_2248 block;
    public Map<String, String> propertyMap = new HashMap<>();

    /**
     * Named from `RadialBuilder.idFromBlock(block)`; `propertyMap` starts empty.
     */
    public BlockScreenStack(class_2248 block, RadialEntry... items) {
        super(RadialBuilder.idFromBlock(block), items);
        this.block = block;
    }

    @Override
    public void mouseClicked(int itemIndice) {
        // The index must be within `children`, otherwise `get` throws; children that are not
        // property stacks are ignored.
        RadialStack prop = children.get(itemIndice);
        if (prop instanceof PropertyScreenStack<?> property) {
            property.update(propertyMap);
        }
    }

    @Override
    public class_8710 getPacket() {
        // Sent as `HashMap.toString` text, e.g. "{facing=north, half=top}", whose key order is not
        // fixed.
        return new RadialBlockStatePayload(propertyMap.toString());
    }
}
