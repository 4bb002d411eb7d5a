/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.padbrowser.engine.lastvisit;

public class LastVisit {
}
