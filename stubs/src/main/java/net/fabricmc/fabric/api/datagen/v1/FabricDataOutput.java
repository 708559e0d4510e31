// Stand-in for Fabric's FabricDataOutput (net.fabricmc.fabric.api.datagen.v1.FabricDataOutput), only the members this project calls.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

import net.minecraft.data.DataOutput;

/** The output folder of one mod's generated files, with the mod's id. */
public class FabricDataOutput extends DataOutput {
    private final String modId;

    public FabricDataOutput(String modId, Path path) {
        super(path);
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
