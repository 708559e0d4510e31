/*
 * Checks MaterialRegistery lookups by string key, RegistryKey and index, including fallbacks for
 * unknown entries, moving a key to a new index, and refusing an index that is already taken. The
 * second test covers the air, soil and soluble groups. Lookups that go through the global
 * WorldRegistries.MATERIALS run with the test registry swapped in, and the old one is restored in
 * finally.
 */
package com.zennolor.registeries;

import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.geology.Stratum;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MaterialRegisteryTest {

    private static GeoMaterial material(int index, String name) {
        // The index is used for all three trailing id fields, so each material stays distinct.
        return new GeoMaterial(index, "test", name, 0, .5f, .5f, 1f, index, index, index);
    }

    @Test
    void registersByKeyAndIndexWithDefaults() {
        MaterialRegistery registry = new MaterialRegistery();
        GeoMaterial stone = material(1, "stone"), dirt = material(4, "dirt");
        RegistryContainer<GeoMaterial> container = registry.register(stone);
        registry.register(dirt);
        assertEquals("test:stone", container.getKey());
        assertSame(dirt, registry.get("test:dirt"));
        assertSame(dirt, registry.get(RegistryKey.of("test", "dirt")));
        assertSame(dirt, registry.get(4));
        // unknown keys and indices give the first registered material
        assertSame(stone, registry.get("test:missing"));
        assertSame(stone, registry.get(3));
        // Unlike the string lookup, a RegistryKey lookup of an unknown key returns null rather
        // than the fallback.
        assertNull(registry.get(RegistryKey.of("test", "missing")));

        // registering a key again moves it to its new index; a taken index is refused
        GeoMaterial dirt2 = material(6, "dirt");
        registry.register(dirt2);
        assertSame(dirt2, registry.get(6));
        // Index 4 is free after the move, so it falls back to the first material.
        assertSame(stone, registry.get(4));
        // Index 1 already holds stone.
        assertThrows(IllegalArgumentException.class, () -> registry.register(material(1, "sand")));
        // A refused registration leaves no key behind.
        assertFalse(registry.contains("test:sand"));

        MaterialRegistery saved = WorldRegistries.MATERIALS;
        try {
            WorldRegistries.MATERIALS = registry;
            assertTrue(GeoMaterial.validate(dirt2));
            // Index 6 belongs to dirt, so a clay at 6 is not valid.
            assertFalse(GeoMaterial.validate(material(6, "clay")));
            // A stratum's key is resolved through the global registry, here the test one.
            assertEquals("test:dirt", new Stratum(6, 2, 0).getKey());
        } finally {
            WorldRegistries.MATERIALS = saved;
        }
    }

    @Test
    void answersAirSoilAndSolubleQueries() {
        MaterialRegistery registry = new MaterialRegistery();
        registry.register(material(0, "stone"));
        // Asking for default air before any air is registered throws.
        assertThrows(IllegalStateException.class, registry::getDefaultAir);
        GeoMaterial air = registry.registerAir(material(2, "air")).getInstance();
        registry.registerSoil(material(5, "dirt"));
        registry.registerSoluble(material(7, "limestone"));

        assertSame(air, registry.getDefaultAir());
        assertTrue(registry.isAir(new Stratum(2, 1, 0)));
        // Index 9 is not registered at all, so it is not air.
        assertFalse(registry.isAir(new Stratum(9, 1, 0)));
        assertTrue(registry.isSoil(new Stratum(5, 1, 0)));
        assertFalse(registry.isSoil(new Stratum(7, 1, 0)));
        assertTrue(registry.isSoil("test:dirt"));
        assertFalse(registry.isSoil("test:limestone"));
        assertTrue(registry.isSoluable("test:limestone"));
    }
}
