/*
 * Mutable pair of image URL and requested quality, both null until set.
 */
package com.tencent.mtt.read;

public class ReadImageRequest
{
	public ImgQualityType quality = null;
	public String url = null;
}
