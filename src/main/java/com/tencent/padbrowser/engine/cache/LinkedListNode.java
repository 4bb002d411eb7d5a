package com.tencent.padbrowser.engine.cache;

public class LinkedListNode {
	
	/** Time stamp for the entry. */
	public long timestamp;
	
	/** The next node in the linked list. */
	public LinkedListNode next;
	
	/** The previous node in the linked list. */
	public LinkedListNode prev;
	
	/** The object that the entry contains. */
	public Object value;
		
	/**
	 * Constructs a new linked list node passing in a value and the next and
	 * previous node.
	 */
	public LinkedListNode(Object value, LinkedListNode next, LinkedListNode prev) {
		this.value = value;
		this.next = next;
		this.prev = prev;
	}
	
	/**
	 * Removes the node from the linked list that it is a part of.
	 */
	public void unlink() {
		// Only the neighbours are rejoined and this node keeps its own links; prev and next must
		// be non-null or this throws NullPointerException.
		this.prev.next = this.next;
		this.next.prev = this.prev;
	}
	
	@Override
	public String toString() {
		return value == null ? "null" : value.toString();
	}
}
