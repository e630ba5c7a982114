/*
 * Compresses bytes with java.util.zip.Deflater at default settings, which gives zlib-wrapped
 * output. compressString encodes the string with the given charset first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class DeflateUtil2 {

    /**
     * Shared by all callers. Each compress call resets it, so it holds only the output size of the
     * latest call.
     */
    public static int compressedSize = 0;

    public static byte[] compressString(String string,String encoding)
            throws IOException {

        if (IoUtil.isEmpty(string))
            return null;

        return compress(string.getBytes(encoding));
    }

    public static byte[] compress(byte[] pText) throws IOException {
        // Null or empty input gives null, not an empty array.
        if (pText == null || pText.length <= 0)
            return null;
        ByteArrayOutputStream bos = null;

        Deflater deflater = new Deflater();
        deflater.setInput(pText);
        deflater.finish();
        byte[] readBuffer = new byte[8192];
        int readLength = 0;
        compressedSize = 0;
        try {
            bos = new ByteArrayOutputStream();
            // Drains the deflater 8192 bytes at a time until finish() has taken effect. For
            // example, 20000 output bytes take three passes.
            while (!deflater.finished()) {
                readLength = deflater.deflate(readBuffer);
                compressedSize += readLength;
                bos.write(readBuffer, 0, readLength);
            }
            deflater.end();
        } finally {
            if(bos != null)
                bos.close();
        }

        return bos.toByteArray();
    }
}
