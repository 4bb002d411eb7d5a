/*
 * Empty image type with no fields or behaviour of its own.
 */
package com.tencent.mtt.core.platform;

public class QImage {

}
