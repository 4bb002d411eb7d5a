/*
 * Holds the context, its resources and the shared package manager for player plugins, plus extras,
 * last package and loaded state, which start as null, null and false.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

public class PlayerController implements PluginPackageChangedObserver {
  private Context context;
  private Resources resources;
  private MttPackageManager packageManager;
  private Bundle extras;
  private String lastPackage;
  private boolean loaded;

  public PlayerController(Context c, MttPackageManager manager) {
    this.context = c;
    this.resources = this.context.getResources();
    this.packageManager = manager;

    this.extras = null;
    this.lastPackage = null;
    this.loaded = false;
  }

}
