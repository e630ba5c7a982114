/*
 * Plain holder for two traffic counters, downloaded and uploaded, as longs.
 */
package com.fendavel.object;

public class TrafficInfo {
	public long downTraffic;
	public long upTraffic;
}
