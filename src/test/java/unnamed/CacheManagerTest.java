/*
 * Checks that CacheManager queues tasks given through AddToCache and runs them only while started.
 * A task added before StartCache runs once it starts, on a thread named CacheManager, and one
 * added after StopCache waits for the next start.
 */
package unnamed;

import static org.junit.Assert.*;

import app.util.AddToCache;
import app.util.StartCache;
import app.util.StopCache;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CacheManagerTest {
	@Test
	public void tasksRunBetweenStartAndStop() throws Exception {
		CacheManager manager = new CacheManager();
		LinkedBlockingQueue<String> ran = new LinkedBlockingQueue<String>();
		new AddToCache(manager, () -> ran.add("first")).a();
		// A 200 ms wait with nothing is taken to mean the task did not run.
		assertNull(ran.poll(200, TimeUnit.MILLISECONDS));

		new StartCache(manager).a();
		assertEquals("first", ran.poll(5, TimeUnit.SECONDS));
		assertEquals("CacheManager", runOn(manager));

		new StopCache(manager).a();
		new AddToCache(manager, () -> ran.add("late")).a();
		assertNull(ran.poll(200, TimeUnit.MILLISECONDS));

		new StartCache(manager).a();
		assertEquals("late", ran.poll(5, TimeUnit.SECONDS));
		new StopCache(manager).a();
	}

	private static String runOn(CacheManager manager) throws InterruptedException {
		LinkedBlockingQueue<String> name = new LinkedBlockingQueue<String>();
		// The task reports the name of the thread it ran on; the manager must be started for it to
		// run.
		new AddToCache(manager, () -> name.add(Thread.currentThread().getName())).a();
		return name.poll(5, TimeUnit.SECONDS);
	}
}
