// Stand-in for Minecraft's StructureTemplateManager (net.minecraft.class_3485), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The structure templates known by id. A template not registered is read from the data on the
 * class path, {@code data/<namespace>/structure/<path>.json} (this stand-in's plain form of a
 * template file): {"palette": [block states as toString writes them], "blocks": [{"pos": [x, y, z],
 * "state": palette index}]}.
 */
public class class_3485 {
    private final Map<class_2960, class_3499> templates = new ConcurrentHashMap<>();

    /** getTemplate(id) */
    public Optional<class_3499> method_15094(class_2960 id) {
        return Optional.ofNullable(templates.computeIfAbsent(id, class_3485::read));
    }

    /** Makes a template known under an id. */
    public void register(class_2960 id, class_3499 template) {
        templates.put(id, template);
    }

    private static class_3499 read(class_2960 id) {
        String file = "data/" + id.getNamespace() + "/structure/" + id.method_12832() + ".json";
        try (InputStream in = class_3485.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            var palette = json.getAsJsonArray("palette").asList().stream().map(e -> {
                class_2680 state = class_2680.parse(e.getAsString());
                if (state == null) throw new IllegalArgumentException("Unknown block state " + e + " in " + file);
                return state;
            }).toList();
            class_3499 template = new class_3499();
            for (JsonElement e : json.getAsJsonArray("blocks")) {
                var pos = e.getAsJsonObject().getAsJsonArray("pos");
                template.add(new class_2338(pos.get(0).getAsInt(), pos.get(1).getAsInt(), pos.get(2).getAsInt()), palette.get(e.getAsJsonObject().get("state").getAsInt()));
            }
            return template;
        } catch (IOException e) {
            throw new UncheckedIOException(file, e);
        }
    }
}
