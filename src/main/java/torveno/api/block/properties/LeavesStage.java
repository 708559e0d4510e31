/*
 * Defines three leaf growth stages, each returning its lowercase name from method_15434 as its
 * serialized string.
 */
package torveno.api.block.properties;

import net.minecraft.class_3542;

public enum LeavesStage implements class_3542 {
    NORMAL("normal"),
    FLOWERING("flowering"),
    FRUITS("fruits")
    ;

    private final String name;

    private LeavesStage(String name){
        this.name = name;
    }

    public String method_15434() {
        return this.name;
    }
}
