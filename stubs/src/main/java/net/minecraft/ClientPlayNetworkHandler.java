// Stand-in for Minecraft's client play connection (the client's side of a joined server). The
// project calls none of its members under their intermediary names, so the stand-in's name and
// members are readable ones.
package net.minecraft;

import java.util.function.Consumer;

/** What the client sends to the server it joined: mod payloads and the commands the player types. */
public class ClientPlayNetworkHandler {
    private final Consumer<class_8710> payloads;
    private final Consumer<String> commands;

    public ClientPlayNetworkHandler(Consumer<class_8710> payloads, Consumer<String> commands) {
        this.payloads = payloads;
        this.commands = commands;
    }

    public void sendPayload(class_8710 payload) {
        payloads.accept(payload);
    }

    /** A command the player typed, without its slash. */
    public void sendChatCommand(String command) {
        commands.accept(command);
    }
}
