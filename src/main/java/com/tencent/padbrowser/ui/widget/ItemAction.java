/*
 * Defines three item actions: NONE, SWAP and DELETE.
 */
package com.tencent.padbrowser.ui.widget;

enum ItemAction {
    NONE,
    SWAP,
    DELETE;
}
