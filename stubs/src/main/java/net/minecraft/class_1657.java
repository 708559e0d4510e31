// Stand-in for Minecraft's PlayerEntity (net.minecraft.class_1657), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A player; the messages sent to it are kept in order and shown where the host says. */
public class class_1657 extends class_1309 {
    private final String name;
    private final List<class_2561> messages = new ArrayList<>();
    /** Where the messages sent to the player are shown. */
    public Consumer<class_2561> shown = message -> {};

    public class_1657(class_1937 world, String name) {
        super(world);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** sendMessage(text, overlay) */
    public void method_7353(class_2561 message, boolean overlay) {
        synchronized (messages) {
            messages.add(message);
        }
        shown.accept(message);
    }

    public List<class_2561> getMessages() {
        synchronized (messages) {
            return List.copyOf(messages);
        }
    }
}
