// Stand-in for Minecraft's text widget (a line of text on a screen). The project calls none of its
// members under their intermediary names, so the stand-in's name and members are readable ones.
package net.minecraft;

/** A line of text a screen shows, such as a status or an error. */
public class TextWidget implements class_364 {
    private class_2561 message;

    public TextWidget(int x, int y, int width, int height, class_2561 message) {
        this.message = message;
    }

    @Override
    public class_2561 getMessage() {
        return message;
    }

    public void setMessage(class_2561 message) {
        this.message = message;
    }
}
