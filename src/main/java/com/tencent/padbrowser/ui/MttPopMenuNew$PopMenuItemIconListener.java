package com.tencent.padbrowser.ui;

/**
 * Marker interface with no methods; implementing it adds no behaviour.
 */
public interface MttPopMenuNew$PopMenuItemIconListener {
    
}
