/*
 * Waits five minutes, then renews tokens for app id 0; an interrupt only cuts the wait short.
 */
package com.tencent.qphone.base.kernel;

final class RenewalDelayThread extends Thread
{
  public void run()
  {
    try
    {
      Thread.sleep(300000L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    TokenRenewer.renewTokens(0);
  }
}
