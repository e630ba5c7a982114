/*
 * The crash handler calls this after saving a crash and before passing the exception on.
 */
package com.fendavel.listener;

import android.content.Context;

public interface PlayDataAgentCrashHandlerListener {
	void onAppCrash(Context context);
}
