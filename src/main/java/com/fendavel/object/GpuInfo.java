/*
 * Holds the GL vendor and renderer strings that CommonUtils.getGpuInfo fills in.
 */
package com.fendavel.object;

public class GpuInfo {
	public String vendor;
	public String renderer;
}
