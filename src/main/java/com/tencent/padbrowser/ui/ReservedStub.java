/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.tencent.padbrowser.ui;

class ReservedStub {

    ReservedStub() {
    }
}
