package com.tencent.mtt.pad.extension;

/**
 * PluginPackageChangedObserver 插件包变化观察者接口
 *
 */
public interface PluginPackageChangedObserver {

}
