package com.umeng.analytics;

/**
 * Stand-in for the analytics SDK's abstract unit of work, the base of app.util.AddToCache, StartCache and StopCache.
 */
public abstract class e {
	public abstract void a();
}
