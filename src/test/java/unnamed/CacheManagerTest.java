package unnamed;

import static org.junit.Assert.*;

import app.util.k$1;
import app.util.k$2;
import app.util.k$3;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CacheManagerTest {
	@Test
	public void tasksRunBetweenStartAndStop() throws Exception {
		CacheManager manager = new CacheManager();
		LinkedBlockingQueue<String> ran = new LinkedBlockingQueue<String>();
		new k$1(manager, () -> ran.add("first")).a();
		assertNull(ran.poll(200, TimeUnit.MILLISECONDS));

		new k$2(manager).a();
		assertEquals("first", ran.poll(5, TimeUnit.SECONDS));
		assertEquals("CacheManager", runOn(manager));

		new k$3(manager).a();
		new k$1(manager, () -> ran.add("late")).a();
		assertNull(ran.poll(200, TimeUnit.MILLISECONDS));

		new k$2(manager).a();
		assertEquals("late", ran.poll(5, TimeUnit.SECONDS));
		new k$3(manager).a();
	}

	private static String runOn(CacheManager manager) throws InterruptedException {
		LinkedBlockingQueue<String> name = new LinkedBlockingQueue<String>();
		new k$1(manager, () -> name.add(Thread.currentThread().getName())).a();
		return name.poll(5, TimeUnit.SECONDS);
	}
}
