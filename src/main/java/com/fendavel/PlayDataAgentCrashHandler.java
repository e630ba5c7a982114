/*
 * Records each uncaught exception as a crash entry and then passes it on. The constructor installs
 * the instance as the process-wide default handler, keeping the handler that was there before.
 */
package com.fendavel;

import android.content.Context;

import com.fendavel.listener.PlayDataAgentCrashHandlerListener;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常时保存堆栈信息，通知监听者，再交给原来的处理者
 */
class PlayDataAgentCrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private PlayDataAgentCrashHandlerListener listener;

	PlayDataAgentCrashHandler(Context context) {
		this.context = context;
		// Captured before the swap, so the earlier handler still receives every exception.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	void setCrashHandlerListener(PlayDataAgentCrashHandlerListener listener) {
		this.listener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		// The earlier handler runs last because on Android it normally ends the process.
		ErrorLogHandler.saveCrashInfo(context, writer.toString());
		if (listener != null) {
			listener.onAppCrash(context);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
