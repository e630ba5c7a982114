/*
 * Compresses strings or byte arrays with java.util.zip.Deflater in zlib format and records the
 * output size in a static field.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.Deflater;

/**
 * zlib压缩
 */
public class DeflateUtil {

	/**
	 * 压缩后的长度
	 */
	public static int compressedLength;

	/**
	 * 压缩
	 */
	public static byte[] compress(String srcStr, String charset)
			throws UnsupportedEncodingException {
		// A null or empty string, like a null or empty array below, returns null instead of an
		// empty result.
		if (IoUtil.isEmpty(srcStr))
			return null;
		return compress(srcStr.getBytes(charset));
	}

	/**
	 * 压缩
	 */
	public static byte[] compress(byte[] data) {
		byte[] output = null;
		if ((data != null) && (data.length > 0)) {
			Deflater compresser = new Deflater();
			compresser.setInput(data);
			compresser.finish();
			byte[] buf = new byte[8 * 1024];
			ByteArrayOutputStream bos = null;
			// Reset only for non-empty input, so a call with empty input leaves the previous
			// value; after a compression it equals the returned array's length.
			compressedLength = 0;
			try {
				bos = new ByteArrayOutputStream();
				// Repeats until all compressed output is drained, because one deflate call fills
				// at most the 8 KB of buf.
				while (!compresser.finished()) {
					int read = compresser.deflate(buf);
					compressedLength += read;
					bos.write(buf, 0, read);
				}
				compresser.end();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						// ByteArrayOutputStream.close() has no effect
					}
				}
			}
			// Reading after close works because closing a ByteArrayOutputStream keeps its
			// contents.
			output = bos.toByteArray();
		}
		return output;
	}

}
