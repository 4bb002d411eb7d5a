/*
 * Plain holder naming an app component with its instance id, name and version; toString prints all
 * four fields.
 */
package com.tencent.qphone.base.kernel;

import android.content.ComponentName;

public class AppComponentInfo
{
  public ComponentName component;
  public String instanceId;
  public String name;
  public int version;

  public String toString()
  {
    return this.component + " id:" + this.instanceId + " name:" + this.name + " v:" + this.version;
  }
}
