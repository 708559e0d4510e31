package torveno.api.block.properties.shapes;

import net.minecraft.class_3542;

/**
 * The three parts of a plant three blocks tall, from the ground up.
 */
public enum TripleBlockHalf implements class_3542 {
    LOWER("lower"),
    MIDDLE("middle"),
    UPPER("upper")
    ;

    private final String name;

    private TripleBlockHalf(String name){
        this.name = name;
    }

    @Override
    public String method_15434() {
        return this.name;
    }
}
