/*
 * Holds a mutable start/end pair of ints, tied to the description object it was created for.
 */
package com.tencent.mtt.ui.client.appcenter.render;

class ClientRenderSoftwareRange
{
	final ClientRenderSoftwarDescrption parent;
	public int start;
	public int end;

	public ClientRenderSoftwareRange(ClientRenderSoftwarDescrption description, int start, int end)
	{
		this.parent = description;
		this.start = start;
		this.end = end;
	}
}
