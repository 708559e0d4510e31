package torveno.api.block.properties;

import net.minecraft.class_3542;

/**
 * Block state values for the life stage of a plant. A plant grows while HEALTHY, flowers and
 * bears fruit at its top age, turns SICK in poor light and ends in DEATH.
 */
public enum FloraStage implements class_3542 {
    HEALTHY("healthy"),
    SICK("sick"),
    DEATH("death"),
    FLOWERING("flowering"),
    FRUITS("fruits")
    ;

    private final String name;

    private FloraStage(String name){
        this.name = name;
    }

    /**
     * The lowercase name used in block states; it differs from name(), which is upper case.
     */
    @Override
    public String method_15434() {
        return this.name;
    }
}
