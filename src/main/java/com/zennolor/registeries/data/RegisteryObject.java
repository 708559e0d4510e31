package com.zennolor.registeries.data;

public interface RegisteryObject {
	
	String id();
	
	String name();
	
	/**
	 * The parts are joined with ':' unchecked: id "a:b" with name "c" and id "a" with name "b:c"
	 * both give "a:b:c".
	 */
	default String getKey() {
		return id() + ":" + name();
	}

}
