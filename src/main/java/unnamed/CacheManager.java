/*
 * Gives each CacheManager one Cache, a task queue drained by a single worker thread; getCache is
 * the static accessor the app.util wrappers use to add tasks and to start and stop it.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingDeque;

public class CacheManager {
	private final Cache cache = new Cache();

	public static Cache getCache(CacheManager manager) {
		return manager.cache;
	}

	/**
	 * Collects tasks and runs them in order on its own thread, from start() until stop(). Once
	 * stop() returns no task runs until the next start().
	 */
	public static class Cache implements Runnable {
		/**
		 * Unbounded; tasks added before start() or after stop() wait here.
		 */
		private final LinkedBlockingDeque<CacheTask> tasks = new LinkedBlockingDeque<CacheTask>();
		private Thread worker;

		public void add(CacheTask task) {
			tasks.add(task);
		}

		public synchronized void start() {
			if (worker == null) {
				worker = new Thread(this, "CacheManager");
				worker.start();
			}
		}

		public synchronized void stop() {
			if (worker != null) {
				worker.interrupt();
				// Clearing worker tells the old thread, if it has already taken a task, to hand it
				// back instead of running it.
				worker = null;
			}
		}

		@Override
		public void run() {
			try {
				while (true) {
					CacheTask task = tasks.take();
					synchronized (this) {
						// Tasks run while holding the monitor, so stop() waits for a running task
						// to finish. A task taken after stop() goes back to the head and runs
						// first after the next start().
						if (worker != Thread.currentThread()) {
							tasks.addFirst(task);
							return;
						}
						task.run();
					}
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}
	}
}
