/*
 * Unit tests of small helpers, run under Robolectric for Settings and org.json: two deflate
 * compressors checked by inflating their output, IoUtil digests and stream and file copies,
 * ShortStack growth, PairJson parsing, AndroidIdProvider, and the entry and key TimedEvent builds.
 */
package unnamed;

import static org.junit.Assert.*;

import android.provider.Settings;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.zip.Inflater;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private static String inflate(byte[] data) throws Exception {
		// A default Inflater expects the zlib header and checksum, so both compressors must write
		// that format rather than raw deflate; finished() requires the whole stream to come out in
		// one call into 1024 bytes.
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		byte[] out = new byte[1024];
		int n = inflater.inflate(out);
		assertTrue(inflater.finished());
		return new String(out, 0, n, "UTF-8");
	}

	@Test
	public void deflateRoundTrips() throws Exception {
		String text = "中文 text, text, text";
		byte[] one = DeflateUtil.compress(text, "UTF-8");
		byte[] two = DeflateUtil2.compressString(text, "UTF-8");
		assertEquals(text, inflate(one));
		assertEquals(text, inflate(two));
		// The static compressedLength matches the array just returned.
		assertEquals(one.length, DeflateUtil.compressedLength);
		// An empty string gives null, not an empty array, from both.
		assertNull(DeflateUtil.compress("", "UTF-8"));
		assertNull(DeflateUtil2.compressString("", "UTF-8"));
	}

	@Test
	public void ioUtilDigestsReadsAndWrites() throws Exception {
		// md5 answers uppercase hex, md5Hex lowercase.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", IoUtil.md5("abc"));
		assertEquals("1bc76b85f1480eae8054d4e19ab104a3", IoUtil.md5Hex("weixin-assistant")); // digest byte 0x0e keeps its zero
		// 300 copies of abcd, 1200 bytes, which must come back whole.
		String text = String.join("", Collections.nCopies(300, "abcd"));
		assertEquals(text, IoUtil.readString(new ByteArrayInputStream(text.getBytes())));
		assertArrayEquals(text.getBytes(), IoUtil.readBytes(new ByteArrayInputStream(text.getBytes())));
		File file = File.createTempFile("ioutil", ".bin");
		IoUtil.writeFile(file, text.getBytes());
		assertArrayEquals(text.getBytes(), Files.readAllBytes(file.toPath()));
		file.delete();
	}

	@Test
	public void shortStackGrowsPopsAndClears() {
		// Capacity 2 but three pushes, so the stack must grow; pops come last in first out, and
		// clear empties it for reuse.
		ShortStack stack = new ShortStack(2);
		for (short i = 1; i <= 3; i++)
			stack.push(i);
		assertEquals(3, stack.pop());
		assertEquals(2, stack.pop());
		stack.clear();
		stack.push((short) 7);
		assertEquals(7, stack.pop());
	}

	@Test
	public void pairJsonReadsNameAndValue() throws Exception {
		PairJson pair = new PairJson("[\"name\", 5]");
		assertEquals("name", pair.name);
		assertEquals(5, pair.value);
		try {
			// A one-element array has no value at index 1, so the constructor throws.
			new PairJson("[\"name\"]");
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void androidIdProviderAnswersAndroidId() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// The provider returns exactly what was put into this resolver's ANDROID_ID.
		assertEquals("a1b2c3", new AndroidIdProvider(RuntimeEnvironment.getApplication()).getAndroidId());
	}

	@Test
	public void timedEventEntryAndKey() {
		Map params = Collections.singletonMap("k", "v");
		CachedResponse entry = TimedEvent.makeEntry("key", "body", params);
		assertEquals("key", entry.key);
		assertEquals("body", entry.value);
		// The same map instance is kept, not a copy.
		assertSame(params, entry.params);
		// Path and name are joined with no separator, and the params add nothing.
		assertEquals("/apievent", TimedEvent.concat("/api", "event", params));
	}
}
