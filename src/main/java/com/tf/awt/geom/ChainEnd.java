/*
 * Tracks an open end of an edge chain, holding the chain's first edge in leftLink, its last edge
 * in rightLink, and a partner end. linkWith joins two ends of opposite nonzero type by pointing
 * the type-1 side's last edge at the other side's first edge, then marks both ends used by setting
 * type to 0. If the two ends were partners, the chain closes and its first edge is returned.
 * Otherwise the remaining partners are linked to each other and the merged run is spliced onto one
 * of them.
 */
package com.tf.awt.geom;

/**
 * One end of a chain of edges; two ends are linked to join their chains.
 */
final class ChainEnd
{

	int type;
	Edge leftLink;
	Edge rightLink;
	ChainEnd linked;

	public double currentValue()
	{
		// A type-1 end reports the position of its last edge; any other type reports its first
		// edge.
		return ((type == 1) ? rightLink : leftLink).currentPosition();
	}

	public ChainEnd(Edge edge, ChainEnd partner)
	{
		leftLink = edge;
		rightLink = edge;
		linked = partner;
		type = edge.type;
	}

	public Edge linkWith(ChainEnd sibling)
	{
		// Type 0 marks an end already consumed by an earlier link, so each end can be linked once.
		if ((type == 0) || (sibling.type == 0))
		{
			throw new InternalError("ChainEnd linked more than once!");
		}

		if (type == sibling.type)
		{
			throw new InternalError("Linking chains of the same type!");
		}

		ChainEnd predecessor;
		ChainEnd successor;

		if (type == 1)
		{
			predecessor = this;
			successor = sibling;
		}
		else
		{
			predecessor = sibling;
			successor = this;
		}

		type = 0;
		sibling.type = 0;

		predecessor.rightLink.next = successor.leftLink;
		Edge tail = successor.rightLink;
		predecessor.rightLink = tail;

		// Partners joined to each other close the chain, which is returned by its first edge;
		// every other path returns null.
		if (this.linked == sibling)
		{
			return predecessor.leftLink;
		}

		// Join the partners of both ends to each other.
		ChainEnd successorPartner = successor.linked;
		ChainEnd predecessorPartner = predecessor.linked;
		successorPartner.linked = predecessorPartner;
		predecessorPartner.linked = successorPartner;

		Edge head = predecessor.leftLink;
		// The merged run is placed by start position: if head starts before successorPartner's
		// first edge, it is prepended there; otherwise it is appended after predecessorPartner's
		// last edge.
		if (head.startPosition < successorPartner.leftLink.startPosition)
		{
			tail.next = successorPartner.leftLink;
			successorPartner.leftLink = head;
		}
		else
		{
			predecessorPartner.rightLink.next = head;
			predecessorPartner.rightLink = tail;
		}

		return null;
	}

}
