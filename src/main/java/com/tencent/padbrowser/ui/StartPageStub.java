/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.padbrowser.ui;

class StartPageStub{}
