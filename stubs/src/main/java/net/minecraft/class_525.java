// Stand-in for Minecraft's CreateWorldScreen (net.minecraft.class_525), only the members this project calls.
package net.minecraft;

/** The game's world creation screen; this stand-in only offers to cancel. */
public class class_525 extends class_437 {
    private final Runnable onClose;

    private class_525(Runnable onClose) {
        super(class_2561.method_43470("Create New World"));
        this.onClose = onClose;
    }

    /** show(client, onClose): opens the screen; onClose runs when it is left */
    public static void method_31130(class_310 client, Runnable onClose) {
        client.method_1507(new class_525(onClose));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> close())
                .method_46434(field_22789 / 2 - 100, field_22790 - 28, 200, 20).method_46431());
    }

    @Override
    public void close() {
        onClose.run();
    }
}
