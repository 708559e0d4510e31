// Stand-in for Minecraft's ButtonWidget (net.minecraft.class_4185), only the members this project calls.
package net.minecraft;

/** A button: pressing it runs its action while it is active. */
public class class_4185 implements class_364 {
    private final class_2561 message;
    private final class_4241 onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    public boolean active = true;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    /** builder(message, onPress) */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    public class_2561 getMessage() {
        return message;
    }

    /** A click on the button: runs its action when it is active. */
    public void onPress() {
        if (active) onPress.onPress(this);
    }

    @Override
    public String toString() {
        return "Button{" + message.getString() + " at " + x + "," + y + " " + width + "x" + height + "}";
    }

    /** Stand-in for ButtonWidget.PressAction (class_4185.class_4241). */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Stand-in for ButtonWidget.Builder (class_4185.class_7840): 150 x 20 at 0, 0 unless set. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions(x, y, width, height) */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
