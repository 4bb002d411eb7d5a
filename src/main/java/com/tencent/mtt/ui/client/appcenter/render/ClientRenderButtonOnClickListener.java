/*
 * Receives the button whose press ended with a touch-up.
 */
package com.tencent.mtt.ui.client.appcenter.render;

public interface ClientRenderButtonOnClickListener {
	public void onClick(ClientRenderButton btn);
}
