/*
 * Adds RESOURCE.ordinal() + 1 empty LinkedLists to queues, so any ListField ordinal up to
 * RESOURCE's can index its own queue.
 */
package com.brabeza.calc;

import java.util.ArrayList;
import java.util.LinkedList;

public class QueueHolder
{
	ArrayList queues;
	final FilterPanel owner;

	public QueueHolder(FilterPanel owner)
	{
		boolean p = Config.debug;
		this.owner = owner;
		queues = new ArrayList();
		int queueCount = ListField.RESOURCE.ordinal() + 1;
		queues.ensureCapacity(queueCount);
		for (int i = 0; i < queueCount; i++)
		{
			queues.add(i, new LinkedList());
			if (p)
				break;
		}
	}

}
