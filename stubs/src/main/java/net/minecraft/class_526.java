// Stand-in for Minecraft's SelectWorldScreen (net.minecraft.class_526), only the members this project calls.
package net.minecraft;

/** The game's list of single-player worlds; this stand-in lists none and only offers to create one. */
public class class_526 extends class_437 {
    private final class_437 parent;

    public class_526(class_437 parent) {
        super(class_2561.method_43470("Select World"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Create New World"), button -> class_525.method_31130(field_22787, () -> field_22787.method_1507(this)))
                .method_46434(field_22789 / 2 - 100, field_22790 - 52, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> close())
                .method_46434(field_22789 / 2 - 100, field_22790 - 28, 200, 20).method_46431());
    }

    @Override
    public void close() {
        field_22787.method_1507(parent);
    }
}
