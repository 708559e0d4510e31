// Stand-in for Minecraft's VerticalBlockSample (net.minecraft.class_4966), only the members this project calls.
package net.minecraft;

/** The block states of one column, from a bottom y up. */
public class class_4966 {
    private final int startY;
    private final class_2680[] states;

    public class_4966(int startY, class_2680[] states) {
        this.startY = startY;
        this.states = states;
    }

    /** getState(y): air outside the column */
    public class_2680 getState(int y) {
        int i = y - startY;
        return i < 0 || i >= states.length ? class_2246.field_10124.method_9564() : states[i];
    }
}
