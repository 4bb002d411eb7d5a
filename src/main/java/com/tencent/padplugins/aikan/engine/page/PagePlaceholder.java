/*
 * Empty package-private class with no members.
 */
package com.tencent.padplugins.aikan.engine.page;

class PagePlaceholder {
}
