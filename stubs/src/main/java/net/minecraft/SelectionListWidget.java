// Stand-in for Minecraft's list widget with one selected entry. The project calls none of its
// members under their intermediary names, so the stand-in's name and members are readable ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list, known by its label, whose entries each show a label and stand for a value; at most one is selected. */
public class SelectionListWidget<T> implements class_364 {
    private final class_2561 message;
    private final List<Entry<T>> entries = new ArrayList<>();
    private Entry<T> selected;

    public SelectionListWidget(int x, int y, int width, int height, class_2561 message) {
        this.message = message;
    }

    @Override
    public class_2561 getMessage() {
        return message;
    }

    public Entry<T> addEntry(class_2561 label, T value) {
        Entry<T> entry = new Entry<>(label, value);
        entries.add(entry);
        return entry;
    }

    public List<Entry<T>> children() {
        return Collections.unmodifiableList(entries);
    }

    /** The selected entry, or null. */
    public Entry<T> getSelected() {
        return selected;
    }

    /** Selects an entry of this list, or nothing for null. */
    public void setSelected(Entry<T> entry) {
        if (entry != null && !entries.contains(entry)) throw new IllegalArgumentException("Not an entry of " + message.getString() + ": " + entry.label().getString());
        this.selected = entry;
    }

    /** An entry: its label and the value it stands for (entries are told apart by identity). */
    public static final class Entry<T> {
        private final class_2561 label;
        private final T value;

        Entry(class_2561 label, T value) {
            this.label = label;
            this.value = value;
        }

        public class_2561 label() {
            return label;
        }

        public T value() {
            return value;
        }
    }
}
