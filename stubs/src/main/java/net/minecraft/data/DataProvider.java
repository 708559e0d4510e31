// Stand-in for Minecraft's DataProvider (net.minecraft.data.DataProvider), only what the data generation stand-ins need.
package net.minecraft.data;

import java.io.IOException;

/** One step of data generation: writes its files through the writer. */
public interface DataProvider {
    /** Writes every file of this provider. */
    void run(DataWriter writer) throws IOException;

    /** The name shown in the log. */
    String getName();
}
