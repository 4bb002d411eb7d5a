/*
 * Stand-in replacement of the outside JCE runtime (com.qq.taf.jce), which is not part of this tree.
 * Written from its callers (the MTT structs and the engine code that reads and writes them); it only
 * has the members those callers use.
 */
package com.qq.taf.jce;

/**
 * Base of every JCE wire struct. A subclass writes its fields with {@link #writeTo} and reads them
 * back with {@link #readFrom}, using the same tags on both sides. Subclasses call super.clone() in
 * their own clone(), so this class is Cloneable and leaves clone() alone.
 */
public abstract class JceStruct implements Cloneable {

	/** Writes the fields of this struct (without struct begin/end marks). */
	public abstract void writeTo(JceOutputStream os);

	/** Reads the fields of this struct from the current position of is. */
	public abstract void readFrom(JceInputStream is);

	/** Appends a readable dump of the fields at the given indent level. Subclasses override it. */
	public void display(StringBuilder sb, int level) {
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		display(sb, 0);
		return sb.toString();
	}
}
