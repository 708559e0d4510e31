// Stand-in for Minecraft's text field widget. The project calls none of its members under their
// intermediary names, so the stand-in's name and members are readable ones.
package net.minecraft;

import java.util.function.Consumer;

/** A one-line text field, known by its label. */
public class TextFieldWidget implements class_364 {
    private final class_2561 message;
    private String text = "";
    private Consumer<String> changedListener = text -> {};

    public TextFieldWidget(int x, int y, int width, int height, class_2561 message) {
        this.message = message;
    }

    @Override
    public class_2561 getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    /** Replaces the text; the changed listener hears of a new text. */
    public void setText(String text) {
        String old = this.text;
        this.text = text == null ? "" : text;
        if (!old.equals(this.text)) changedListener.accept(this.text);
    }

    public void setChangedListener(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }
}
