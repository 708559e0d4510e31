// Stand-in for Fabric's TriState (net.fabricmc.fabric.api.util.TriState), only the members this project calls.
package net.fabricmc.fabric.api.util;

/** True, false, or not set. */
public enum TriState {
    FALSE,
    DEFAULT,
    TRUE;

    public static TriState of(boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean get() {
        return this == TRUE;
    }

    public boolean orElse(boolean fallback) {
        return this == DEFAULT ? fallback : get();
    }
}
