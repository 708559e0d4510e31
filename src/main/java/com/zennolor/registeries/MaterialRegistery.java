package com.zennolor.registeries;

import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.geology.Stratum;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The material registry. Strata store materials by GeoMaterial.index, so besides the key map this
 * keeps a list where slot i holds the material whose index is i. Materials can also be registered
 * as air, soil or soluble; the first air material registered is the default air.
 */
public class MaterialRegistery extends RegistryMap<GeoMaterial> {

    private final ArrayList<GeoMaterial> indexed = new ArrayList<>();
    private final HashSet<String> air = new HashSet<>();
    private final HashSet<String> soil = new HashSet<>();
    private final HashSet<String> soluble = new HashSet<>();
    private String defaultAir;

    /**
     * Registers the material under its key and its index. Registering a key again replaces the
     * earlier material in both. An index already held by a material with another key is rejected,
     * before anything is registered.
     */
    @Override
    public RegistryContainer<GeoMaterial> register(GeoMaterial material) {
        if (material.index < 0) {
            throw new IllegalArgumentException("Negative material index: " + material.getKey() + " / " + material.index);
        }
        GeoMaterial holder = find(material.index);
        if (holder != null && !holder.getKey().equals(material.getKey())) {
            throw new IllegalArgumentException("Material index " + material.index + " of " + material.getKey() + " is already used by " + holder.getKey());
        }
        GeoMaterial previous = entries.get(material.getKey());
        if (previous != null && find(previous.index) == previous) {
            indexed.set(previous.index, null);
        }
        while (indexed.size() <= material.index) {
            indexed.add(null);
        }
        indexed.set(material.index, material);
        return super.register(material);
    }

    /**
     * Registers a material that counts as empty space. The first one becomes the default air.
     */
    public RegistryContainer<GeoMaterial> registerAir(GeoMaterial material) {
        var container = register(material);
        air.add(material.getKey());
        if (defaultAir == null) {
            defaultAir = material.getKey();
        }
        return container;
    }

    /**
     * Registers a loose top material that flora can root in.
     */
    public RegistryContainer<GeoMaterial> registerSoil(GeoMaterial material) {
        var container = register(material);
        soil.add(material.getKey());
        return container;
    }

    /**
     * Registers a material that water dissolves, which gives caves in it a finer shape.
     */
    public RegistryContainer<GeoMaterial> registerSoluble(GeoMaterial material) {
        var container = register(material);
        soluble.add(material.getKey());
        return container;
    }

    /**
     * @param index the material index, as stored in Stratum.index
     * @return the material with that index, or the default value if no material has it
     */
    public GeoMaterial get(int index) {
        GeoMaterial material = find(index);
        return material != null ? material : getDefaultValue();
    }

    /**
     * Looked up by key, so a material registered again under the first air key is returned.
     *
     * @throws IllegalStateException if no material was registered with registerAir
     */
    public GeoMaterial getDefaultAir() {
        if (defaultAir == null) {
            throw new IllegalStateException("No air material registered, see MaterialRegistery.registerAir");
        }
        return entries.get(defaultAir);
    }

    public boolean isAir(Stratum stratum) {
        GeoMaterial material = find(stratum.index);
        return material != null && air.contains(material.getKey());
    }

    public boolean isSoil(Stratum stratum) {
        GeoMaterial material = find(stratum.index);
        return material != null && soil.contains(material.getKey());
    }

    public boolean isSoil(String key) {
        return soil.contains(key);
    }

    public boolean isSoluable(String key) {
        return soluble.contains(key);
    }

    /**
     * The material registered with this index, or null.
     */
    private GeoMaterial find(int index) {
        if (index < 0 || index >= indexed.size()) {
            return null;
        }
        return indexed.get(index);
    }
}
