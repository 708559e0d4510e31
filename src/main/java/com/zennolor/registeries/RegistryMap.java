package com.zennolor.registeries;

import com.zennolor.math.MathUtil;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.HashMap;
import java.util.Random;

public class RegistryMap<T extends RegisteryObject> {

	/**
	 * The first registered object; later registrations never replace it, even under the same key.
	 */
	protected T defaultValue;
	protected final HashMap<String, T> entries = new HashMap<String, T>();

	/**
	 * Returns the live map; putting into it skips the default-value assignment in register.
	 */
	public HashMap<String, T> getEntries() {
		return this.entries;
	}

	public RegistryContainer<T> register(T object) {

		if (defaultValue == null) {
			defaultValue = object;
		}

		// A duplicate key replaces the earlier entry.
		entries.put(object.getKey(), object);
		return new RegistryContainer<T>(object.getKey(), object);
	}

	/**
	 * 
	 * @param key the objects key (<MOD_ID>:<OBJ_NAME>)
	 * @return true if the object is within the register
	 */
	public boolean contains(String key) {
		return entries.containsKey(key);
	}

	/**
	 * 
	 * @param key the registry key
	 * @return the registered object, or null if the key is unknown
	 */
	public T get(RegistryKey key) {
		return entries.get(key.get());
	}

	/**
	 * 
	 * @param key the objects key (<MOD_ID>:<OBJ_NAME>)
	 * @return the registered object, or the default value if the key is invalid
	 */
	public T get(String key) {

		if (entries.containsKey(key)) {
			return entries.get(key);
		}
		System.out.println("Invalid registry! : " + key + " / " + (defaultValue == null ? null : defaultValue.getClass().getSimpleName()));
		return this.defaultValue;
	}

	/**
	 * 
	 * @return a random instance of a T
	 */
	public T get() {
		int size = entries.size();
		// An empty map makes nextInt throw IllegalArgumentException.
		int index = new Random().nextInt(size);

		int i = 0;

		// HashMap order is unspecified, so the same index can give a different entry after the
		// contents change.
		for (T value : entries.values()) {
			if (i == index) {
				return value;
			}
			i++;
		}
		return this.defaultValue;
	}

	/**
	 * 
	 * @param rand a float between -1 and 1
	 * @return the entry picked by rand, or the default value
	 */
	public T get(float rand) {
		int size = entries.size();
		// -1..1 spreads evenly over the entries; only an empty map falls through to the default.
		int index = MathUtil.min(MathUtil.floor(MathUtil.float01(rand * .5f + .5f) * size), size - 1);

		int i = 0;

		for (T value : entries.values()) {
			if (i == index) {
				return value;
			}
			i++;
		}
		return this.defaultValue;
	}

	public T getDefaultValue() {
		return defaultValue;
	}

	public int size() {
		return entries.size();
	}
}
