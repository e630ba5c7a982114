/*
 * Static helpers that read streams fully into strings or bytes, write a byte array to a file,
 * close streams while swallowing errors, and hash strings with MD5 as uppercase or lowercase hex.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * IO工具类
 * 
 */
public class IoUtil {

	public static final String LINE_SEPARATOR = System
			.getProperty("line.separator");

	/**
	 * 读取InputStream
	 */
	public static String readString(InputStream is) throws IOException {
		// Decodes with the platform default charset and does not close the stream, which stays the
		// caller's to close.
		InputStreamReader isr = new InputStreamReader(is);
		char[] chars = new char[1024];
		int cnt = 0;
		StringWriter sw = new StringWriter();
		while ((cnt = isr.read(chars)) != -1) {
			sw.write(chars, 0, cnt);
		}
		return sw.toString();
	}

	public static String md5(String srcStr) {
		String result = null;
		if (srcStr == null) {
			return result;
		}
		try {
			// Create MD5 Hash
			byte[] defaultBytes = srcStr.getBytes();
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(defaultBytes);
			byte messageDigest[] = algorithm.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Each of the 16 digest bytes becomes two uppercase hex digits, giving a
				// 32-character string; a byte argument is formatted as unsigned, so 0xAB prints as
				// AB.
				hexString.append(String.format("%02X", messageDigest[i]));
			}
			result = hexString.toString();
		} catch (Exception e) {
			// If hashing throws, returns the input with characters outside the pattern removed, so
			// the result is then not a fixed-length hash.
			result = srcStr.replaceAll("[^[a-z][A-Z][0-9][.][_]]", "");
		}
		return result;
	}

	/**
	 * 写字节数据到文件
	 */
	public static void writeFile(File desFile, byte[] data) throws IOException {
		// Creates or truncates the file; the stream is closed even when the write fails, and
		// errors from close are swallowed.
		FileOutputStream fos = new FileOutputStream(desFile);
		try {
			fos.write(data);
			fos.flush();
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * 关闭输出流
	 */
	public static void closeQuietly(OutputStream output) {
		try {
			if (output != null) {
				output.close();
			}
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * 字符串MD5
	 */
	public static String md5Hex(String string) {
		// Unlike md5, a null string throws here and digits are lowercase; a missing algorithm is
		// logged and gives an empty string.
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes());
			byte[] bytes = md.digest();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				buffer.append(String.format("%02x", bytes[i] & 0xff));
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			ExceptionLogger.log("helper", "getMD5 error", e);
		}

		return "";
	}

	/**
	 * 读取Stream内容
	 *
	 * @throws IOException
	 */
	public static byte[] readBytes(InputStream is) throws IOException {
		int cnt = 0;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads until end of stream without closing it, holding the whole content in memory.
		while ((cnt = is.read(buffer)) != -1) {
			baos.write(buffer, 0, cnt);
		}
		return baos.toByteArray();
	}
	
	public static void closeInputQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				//ignored 
			}
		}

	}
	
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
	
}
