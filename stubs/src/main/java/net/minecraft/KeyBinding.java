// Stand-in for Minecraft's key binding. The project calls none of its members under their
// intermediary names, so the stand-in's name and members are readable ones; a key is named (such as
// "tab") rather than given by its key code.
package net.minecraft;

/** An action bound to a key, which counts the presses not yet handled. */
public class KeyBinding {
    private final String translationKey;
    private final String key;
    private final String category;
    private int timesPressed;

    public KeyBinding(String translationKey, String key, String category) {
        this.translationKey = translationKey;
        this.key = key;
        this.category = category;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    /** The name of the bound key, such as "tab". */
    public String getBoundKey() {
        return key;
    }

    public String getCategory() {
        return category;
    }

    /** A press of the bound key. */
    public synchronized void press() {
        timesPressed++;
    }

    /** True once for each press not yet handled. */
    public synchronized boolean wasPressed() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
