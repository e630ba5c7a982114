package com.umeng.analytics;

/**
 * Stand-in for the analytics SDK's abstract unit of work, the base of app.util.k$1..k$3.
 */
public abstract class e {
	public abstract void a();
}
