package com.tencent.padbrowser.engine.setting;

public interface SettingManager$OnSettingChangeListener {
}
