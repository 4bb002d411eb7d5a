package com.tencent.padbrowser.engine.cache;

/**
 * A circular doubly-linked list with a sentinel head node, used for cache entries.
 * 
 */
public class LinkedList {

	/**
	 * The head node in the list.
	 */
	private LinkedListNode head;

	/**
	 * Creates a new linked list.
	 */
	public LinkedList() {
		// The sentinel head marks both ends of the ring, and the list is empty when head points to
		// itself.
		head = new LinkedListNode("head", null, null);
		head.next = head.prev = head;
	}

	/**
	 * Returns the first node in the list, or null if the list is empty.
	 */
	public LinkedListNode first() {
		// Nodes are inserted just after head, so head.prev is the earliest node still in the list.
		LinkedListNode node = head.prev;
		if (node == head) {
			return null;
		}
		return node;
	}

	/**
	 * Inserts a node directly after the head node. The inserted Node must not be
	 * in any list, or the list will be left in an inconsistent state.
	 * 
	 * @param node
	 *            the node to insert.
	 */
	public LinkedListNode insertNode(LinkedListNode node) {
		// The new node's links are set from head before the neighbours are patched; reversing the
		// steps would lose head.next.
		node.next = head.next;
		node.prev = head;
		node.prev.next = node;
		node.next.prev = node;
		return node;
	}

	/**
	 * Convenience method to add an object directly after the head node (inserted nodes
	 * created behind the scenes).
	 */
	public LinkedListNode add(Object value) {
		// Same linking as insertNode, but the node is built here with its links already set.
		LinkedListNode node = new LinkedListNode(value, head.next, head);
		node.prev.next = node;
		node.next.prev = node;
		return node;
	}

	/**
	 * Clears the linked list.
	 */
	public void clear() {
		// Unlinking one node at a time joins its neighbours, so first() moves on until only head
		// is left.
		LinkedListNode node = first();
		while (node != null) {
			node.unlink();
			node = first();
		}
		head.next = head.prev = head;
	}

	@Override
	public String toString() {
		LinkedListNode node = head.next;
		StringBuilder ret = new StringBuilder();
		while (node != head) {
			ret.append(node.toString()).append(", ");
			node = node.next;
		}
		return ret.toString();
	}
}
