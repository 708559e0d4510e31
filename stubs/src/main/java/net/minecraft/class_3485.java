// Stand-in for Minecraft's StructureTemplateManager (net.minecraft.class_3485), only the members this project calls.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/** The structure templates known by id. */
public class class_3485 {
    private final Map<class_2960, class_3499> templates = new ConcurrentHashMap<>();

    /** getTemplate(id) */
    public Optional<class_3499> method_15094(class_2960 id) {
        return Optional.ofNullable(templates.get(id));
    }

    /** Makes a template known under an id. */
    public void register(class_2960 id, class_3499 template) {
        templates.put(id, template);
    }
}
