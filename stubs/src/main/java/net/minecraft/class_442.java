// Stand-in for Minecraft's TitleScreen (net.minecraft.class_442), only the members this project calls.
package net.minecraft;

/** The first screen: plays single-player worlds or quits. */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Title Screen"));
    }

    /** init */
    @Override
    protected void method_25426() {
        int y = field_22790 / 4 + 48;
        method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"), button -> field_22787.method_1507(new class_526(this)))
                .method_46434(field_22789 / 2 - 100, y, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Quit Game"), button -> field_22787.scheduleStop())
                .method_46434(field_22789 / 2 - 100, y + 24, 200, 20).method_46431());
    }

    /** The title screen stays until a button leaves it. */
    @Override
    public void close() {
    }
}
