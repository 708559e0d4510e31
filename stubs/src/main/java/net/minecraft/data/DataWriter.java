// Stand-in for Minecraft's DataWriter (net.minecraft.data.DataWriter), only what the data generation stand-ins need.
package net.minecraft.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes the generated JSON files of one run. Object keys are sorted and the layout is fixed, so
 * the same content always gives the same bytes; a file whose bytes are unchanged is not touched.
 * Two writes to one path in a run are an error (two providers or entries claim the same file).
 */
public class DataWriter {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final Set<Path> written = new LinkedHashSet<>();
    private int changed;

    public void write(Path path, JsonElement json) throws IOException {
        Path file = path.toAbsolutePath().normalize();
        if (!written.add(file)) throw new IllegalStateException("Duplicate file in data output: " + file);
        byte[] bytes = (GSON.toJson(sorted(json)) + "\n").getBytes(StandardCharsets.UTF_8);
        if (Files.exists(file) && java.util.Arrays.equals(Files.readAllBytes(file), bytes)) return;
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
        changed++;
    }

    /** The files written in this run, in order. */
    public Set<Path> getWritten() {
        return Collections.unmodifiableSet(written);
    }

    /** How many files got new content in this run. */
    public int getChanged() {
        return changed;
    }

    /** A copy with the keys of every object in sorted order; arrays keep their order. */
    static JsonElement sorted(JsonElement json) {
        if (json.isJsonObject()) {
            JsonObject in = json.getAsJsonObject();
            List<String> keys = new ArrayList<>(in.keySet());
            Collections.sort(keys);
            JsonObject out = new JsonObject();
            for (String k : keys) out.add(k, sorted(in.get(k)));
            return out;
        }
        if (json.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : json.getAsJsonArray()) out.add(sorted(e));
            return out;
        }
        return json;
    }
}
