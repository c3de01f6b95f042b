package io.unico.internal;

public class IntPair {
	public int first;
	public int second;
}
