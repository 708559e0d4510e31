// Stand-in for Minecraft's ServerChunkLoadingManager (net.minecraft.class_3898), only the members this project calls.
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * The holders of a server world's loaded chunks, and the chunk storage: the region files
 * {@code <world>/region/r.<x>.<z>.mca}, each holding the saved chunks of 32x32 chunk positions.
 * <p>
 * A region file (this stand-in's own layout) starts with the number of chunks and one header per
 * chunk (x, z, status, offset from the end of the headers, length), followed by each chunk's data,
 * deflated: its sections (a palette of block states as toString writes them, the block indices,
 * a palette of biome ids, the biome indices) and its block entities with their saved data.
 */
public class class_3898 {
    /** currentChunkHolders, by packed chunk position */
    public final Long2ObjectLinkedOpenHashMap<class_3193> field_17213 = new Long2ObjectLinkedOpenHashMap<>();
    private final class_3218 world;
    /** The status each stored chunk was saved with, by packed position, from the regions read so far. */
    private final Map<Long, String> stored = new ConcurrentHashMap<>();
    private final Set<Long> regionsRead = ConcurrentHashMap.newKeySet();

    public class_3898(class_3218 world) {
        this.world = world;
    }

    synchronized void track(class_2818 chunk) {
        field_17213.putIfAbsent(chunk.method_12004().toLong(), new class_3193(chunk));
    }

    /** getNbt(pos): the stored record of a chunk (its "Status"), or empty when none is stored */
    public CompletableFuture<Optional<class_2487>> method_23696(class_1923 pos) {
        String status = status(pos.field_9181, pos.field_9180);
        if (status == null) return CompletableFuture.completedFuture(Optional.empty());
        class_2487 nbt = new class_2487();
        nbt.putString("Status", status);
        return CompletableFuture.completedFuture(Optional.of(nbt));
    }

    /** getPlayersWatchingChunk(pos, onlyOnWatchDistanceEdge): the players within view distance */
    public List<class_3222> method_17210(class_1923 pos, boolean onlyOnWatchDistanceEdge) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : world.method_18456()) {
            int dx = Math.abs(((int) Math.floor(p.method_23317()) >> 4) - pos.field_9181);
            int dz = Math.abs(((int) Math.floor(p.method_23321()) >> 4) - pos.field_9180);
            if (Math.max(dx, dz) <= world.method_8503().getViewDistance()) out.add(p);
        }
        return out;
    }

    /** tickEntityMovement */
    public void method_18727() {
    }

    /** The region file that holds a chunk position. */
    public static Path regionFile(Path worldFolder, int chunkX, int chunkZ) {
        return worldFolder.resolve("region").resolve("r." + (chunkX >> 5) + "." + (chunkZ >> 5) + ".mca");
    }

    private Path regionFile(int chunkX, int chunkZ) {
        return regionFile(world.method_8503().method_27050(class_5218.field_24188), chunkX, chunkZ);
    }

    /** The status a chunk was stored with, or null. */
    private synchronized String status(int x, int z) {
        if (regionsRead.add(class_1923.method_8331(x >> 5, z >> 5))) {
            for (Stored s : read(regionFile(x, z), false).values()) stored.put(class_1923.method_8331(s.x(), s.z()), s.status());
        }
        return stored.get(class_1923.method_8331(x, z));
    }

    /** The stored chunk at a position, made again as it was saved, or null when none is stored. */
    synchronized class_2818 load(int x, int z) {
        if (status(x, z) == null) return null;
        Stored s = read(regionFile(x, z), true).get(class_1923.method_8331(x, z));
        if (s == null) return null;
        class_2818 chunk = new class_2818(world, new class_1923(x, z));
        Map<String, class_6880<class_1959>> biomes = new HashMap<>();
        for (class_6880<class_1959> b : world.method_14178().getChunkGenerator().method_12098().method_28443()) {
            b.getKey().ifPresent(k -> biomes.put(k.getValue().toString(), b));
        }
        try (DataInputStream in = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(s.data())))) {
            class_2826[] sections = chunk.method_12006();
            int count = in.readInt();
            for (int i = 0; i < count && i < sections.length; i++) {
                class_2680[] palette = new class_2680[in.readShort()];
                for (int p = 0; p < palette.length; p++) {
                    String text = in.readUTF();
                    palette[p] = class_2680.parse(text);
                    if (palette[p] == null) throw new IOException("Unknown block state " + text);
                }
                for (int n = 0; n < 4096; n++) {
                    class_2680 state = palette[palette.length == 1 ? 0 : in.readShort()];
                    if (!state.method_26215() || palette.length > 1) sections[i].setBlockState(n & 15, n >> 8, (n >> 4) & 15, state);
                }
                String[] ids = new String[in.readShort()];
                for (int p = 0; p < ids.length; p++) ids[p] = in.readUTF();
                class_2841<class_6880<class_1959>> container = new class_2841<>(null);
                for (int n = 0; n < 64; n++) container.set(n & 3, n >> 4, (n >> 2) & 3, biomes.get(ids[ids.length == 1 ? 0 : in.readByte()]));
                sections[i].setBiomeContainer(container);
            }
            for (int n = in.readInt(); n > 0; n--) {
                class_2338 pos = new class_2338(in.readInt(), in.readInt(), in.readInt());
                Map<String, Object> data = new LinkedHashMap<>();
                for (int e = in.readInt(); e > 0; e--) {
                    String key = in.readUTF();
                    data.put(key, switch (in.readByte()) {
                        case 'I' -> in.readInt();
                        case 'L' -> in.readLong();
                        case 'S' -> in.readUTF();
                        default -> in.readNBytes(in.readInt());
                    });
                }
                if (chunk.method_8320(pos).method_26204() instanceof class_2237 provider) {
                    class_2586 be = provider.method_10123(pos, chunk.method_8320(pos));
                    if (be == null) continue;
                    be.load(data);
                    be.setWorld(world);
                    chunk.method_12214().put(pos, be);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Reading chunk " + x + ", " + z + " of " + regionFile(x, z), e);
        }
        chunk.generationStage = s.status().equals("minecraft:full") ? 2 : 1;
        chunk.markSaved();
        if (chunk.isFull()) track(chunk);
        return chunk;
    }

    /** Writes the chunks that changed since they were last saved to their region files. */
    synchronized void save(Collection<class_2818> chunks) {
        Map<Path, List<class_2818>> byRegion = new LinkedHashMap<>();
        for (class_2818 chunk : chunks) {
            if (chunk.generationStage > 0 && chunk.needsSaving()) {
                class_1923 pos = chunk.method_12004();
                byRegion.computeIfAbsent(regionFile(pos.field_9181, pos.field_9180), k -> new ArrayList<>()).add(chunk);
            }
        }
        for (Map.Entry<Path, List<class_2818>> region : byRegion.entrySet()) {
            Map<Long, Stored> entries = read(region.getKey(), true);
            for (class_2818 chunk : region.getValue()) {
                class_1923 pos = chunk.method_12004();
                String status = chunk.isFull() ? "minecraft:full" : "minecraft:noise";
                chunk.markSaved();
                entries.put(pos.toLong(), new Stored(pos.field_9181, pos.field_9180, status, write(chunk)));
                stored.put(pos.toLong(), status);
            }
            write(region.getKey(), entries.values());
        }
    }

    /** A chunk in a region file: its position, status and deflated data (null when not read). */
    private record Stored(int x, int z, String status, byte[] data) {
    }

    private static byte[] write(class_2818 chunk) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(bytes))) {
            class_2826[] sections = chunk.method_12006();
            out.writeInt(sections.length);
            for (class_2826 section : sections) {
                Map<class_2680, Integer> palette = new LinkedHashMap<>();
                short[] indices = new short[4096];
                for (int n = 0; n < 4096; n++) {
                    indices[n] = palette.computeIfAbsent(section.getBlockState(n & 15, n >> 8, (n >> 4) & 15), k -> palette.size()).shortValue();
                }
                writePalette(out, palette.keySet().stream().map(Object::toString).toList(), indices, true);
                Map<String, Integer> ids = new LinkedHashMap<>();
                short[] cells = new short[64];
                for (int n = 0; n < 64; n++) {
                    class_6880<class_1959> biome = section.getBiome(n & 3, n >> 4, (n >> 2) & 3);
                    String id = biome == null ? "" : biome.getKey().map(k -> k.getValue().toString()).orElse("");
                    cells[n] = ids.computeIfAbsent(id, k -> ids.size()).shortValue();
                }
                writePalette(out, List.copyOf(ids.keySet()), cells, false);
            }
            Map<class_2338, class_2586> entities = chunk.method_12214();
            List<class_2586> kept = entities.values().stream().filter(be -> !be.method_11015()).toList();
            out.writeInt(kept.size());
            for (class_2586 be : kept) {
                class_2338 pos = be.method_11016();
                out.writeInt(pos.method_10263());
                out.writeInt(pos.method_10264());
                out.writeInt(pos.method_10260());
                Map<String, Object> data = be.save();
                out.writeInt(data.size());
                for (Map.Entry<String, Object> e : data.entrySet()) {
                    out.writeUTF(e.getKey());
                    switch (e.getValue()) {
                        case Integer i -> { out.writeByte('I'); out.writeInt(i); }
                        case Long l -> { out.writeByte('L'); out.writeLong(l); }
                        case String str -> { out.writeByte('S'); out.writeUTF(str); }
                        case byte[] b -> { out.writeByte('B'); out.writeInt(b.length); out.write(b); }
                        default -> throw new IOException("Cannot store " + e.getValue().getClass() + " of " + be);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void writePalette(DataOutputStream out, List<String> palette, short[] indices, boolean wide) throws IOException {
        out.writeShort(palette.size());
        for (String s : palette) out.writeUTF(s);
        if (palette.size() == 1) return;
        for (short i : indices) {
            if (wide) out.writeShort(i);
            else out.writeByte(i);
        }
    }

    /** The chunks of a region file by packed position, with their data when asked; empty when there is no file. */
    private static Map<Long, Stored> read(Path file, boolean withData) {
        Map<Long, Stored> out = new LinkedHashMap<>();
        if (!Files.isRegularFile(file)) return out;
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            int count = in.readInt();
            List<long[]> spans = new ArrayList<>();
            List<Stored> headers = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                headers.add(new Stored(in.readInt(), in.readInt(), in.readUTF(), null));
                spans.add(new long[]{in.readLong(), in.readInt()});
            }
            long start = in.getFilePointer();
            for (int i = 0; i < count; i++) {
                Stored h = headers.get(i);
                byte[] data = null;
                if (withData) {
                    data = new byte[(int) spans.get(i)[1]];
                    in.seek(start + spans.get(i)[0]);
                    in.readFully(data);
                }
                out.put(class_1923.method_8331(h.x(), h.z()), new Stored(h.x(), h.z(), h.status(), data));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Reading " + file, e);
        }
        return out;
    }

    private static void write(Path file, Collection<Stored> chunks) {
        try {
            Files.createDirectories(file.getParent());
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            try (DataOutputStream out = new DataOutputStream(new java.io.BufferedOutputStream(Files.newOutputStream(tmp)))) {
                out.writeInt(chunks.size());
                long offset = 0;
                for (Stored s : chunks) {
                    out.writeInt(s.x());
                    out.writeInt(s.z());
                    out.writeUTF(s.status());
                    out.writeLong(offset);
                    out.writeInt(s.data().length);
                    offset += s.data().length;
                }
                for (Stored s : chunks) out.write(s.data());
            }
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException("Writing " + file, e);
        }
    }

    /**
     * The block states of every stored chunk of a region file, by packed chunk position; for
     * reading saved worlds without a running game.
     */
    public static Map<Long, States> readStates(Path file) {
        Map<Long, States> out = new LinkedHashMap<>();
        for (Map.Entry<Long, Stored> e : read(file, true).entrySet()) {
            try (DataInputStream in = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(e.getValue().data())))) {
                int count = in.readInt();
                String[][] palettes = new String[count][];
                short[][] indices = new short[count][];
                for (int i = 0; i < count; i++) {
                    palettes[i] = new String[in.readShort()];
                    for (int p = 0; p < palettes[i].length; p++) palettes[i][p] = in.readUTF();
                    if (palettes[i].length > 1) {
                        indices[i] = new short[4096];
                        for (int n = 0; n < 4096; n++) indices[i][n] = in.readShort();
                    }
                    int biomes = in.readShort();
                    for (int p = 0; p < biomes; p++) in.readUTF();
                    if (biomes > 1) in.skipNBytes(64);
                }
                out.put(e.getKey(), new States(palettes, indices));
            } catch (IOException ex) {
                throw new UncheckedIOException("Reading " + file, ex);
            }
        }
        return out;
    }

    /** The status each stored chunk of a region file was saved with, by packed chunk position. */
    public static Map<Long, String> readStatuses(Path file) {
        Map<Long, String> out = new LinkedHashMap<>();
        read(file, false).forEach((pos, stored) -> out.put(pos, stored.status()));
        return out;
    }

    /** The block states of a stored chunk: per section a palette (as toString writes states) and the index of each block in it. */
    public record States(String[][] palettes, short[][] indices) {
        /** The state at local x, z and height y (from the bottom of the world). */
        public String get(int x, int y, int z) {
            String[] palette = palettes[y >> 4];
            return palette.length == 1 ? palette[0] : palette[indices[y >> 4][(y & 15) << 8 | z << 4 | x]];
        }
    }
}
