/*
 * Callback that receives each expired payload and its deadline from TimeoutDetector.
 */
package com.tencent.qphone.base.kernel;

public abstract interface TimeoutHandler
{
  public abstract void onTimeout(Object payload, long deadline);
}
