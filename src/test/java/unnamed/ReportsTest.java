/*
 * Tests how reports are grouped into a FlushBatch and how events filter their parameters. Each
 * report's appendTo(batch, id) puts it on the batch node with that id, so five reports over ids a
 * and b give two nodes in first-seen order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ReportsTest {
	@Test
	public void reportsLandOnTheNodeWithTheirId() {
		FlushBatch batch = new FlushBatch();
		new CrashReport("boom").appendTo(batch, "a");
		// A report made from an exception and marked not legit is ALIEN, and its content holds
		// both the message and the cause.
		new CrashReport(new RuntimeException("outer", new IllegalStateException("inner"))).setLegit(false).appendTo(batch, "b");
		// An empty parameter map is stored as null, and the count starts at 1.
		new SimpleEvent("click", new HashMap()).appendTo(batch, "a");
		// A count of 0 is stored as 1, as asserted below, while a duration of 0 stays 0.
		new TimedEvent("play", new HashMap(), 0, 0).appendTo(batch, "b");
		new SelfAddingNode().appendTo(batch, "a");

		assertEquals(2, batch.getNodeCount());
		EventNode a = batch.nodes.get(0), b = batch.nodes.get(1);
		assertEquals("a", a.getId());
		assertEquals("b", b.getId());
		assertEquals("boom", a.errors.get(0).content);
		assertEquals(ErrorOrigin.LEGIT, a.errors.get(0).origin);
		assertTrue(b.errors.get(0).content.contains("outer"));
		assertTrue(b.errors.get(0).content.contains("IllegalStateException: inner"));
		assertEquals(ErrorOrigin.ALIEN, b.errors.get(0).origin);
		assertEquals("click", a.simpleEvents.get(0).name);
		assertEquals(1, a.simpleEvents.get(0).count);
		assertNull(a.simpleEvents.get(0).params);
		assertEquals(1, b.timedEvents.get(0).count);
		assertEquals(0, b.timedEvents.get(0).duration);
		// After all five, the batch's records list holds one entry.
		assertEquals(1, batch.records.size());
	}

	@Test
	public void eventsKeepTenSupportedParams() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("o", new Object());
		params.put("s", "x");
		params.put("l", 5L);
		params.put("f", 2.9f);
		params.put("d", -2.9);
		// 13 entries: one unsupported Object and twelve supported values, of which ten are kept.
		for (int i = 0; i < 8; i++)
			params.put("i" + i, i);

		TimedEvent timed = new TimedEvent("e", params, 1500, 3);
		assertEquals(10, timed.params.size());
		assertFalse(timed.params.containsKey("o"));
		assertEquals("x", timed.params.get("s").stringValue);
		// Floating values become longs by truncation toward zero: 2.9 gives 2 and -2.9 gives -2.
		assertEquals(2L, (long) timed.params.get("f").longValue);
		assertEquals(-2L, (long) timed.params.get("d").longValue);
		assertEquals(3, timed.count);
		assertEquals(1500, timed.duration);
		// SimpleEvent keeps the same ten keys.
		assertEquals(timed.params.keySet(), new SimpleEvent("e", params).params.keySet());
	}
}
