/*
 * Wraps a stream so that skip keeps going until the full count is skipped or the stream ends. It
 * does not stop at the first short skip of the underlying stream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This is an input stream that will skip the entire requested amount.
 */
class FullySkippingInputStream extends FilterInputStream
{

    public FullySkippingInputStream(InputStream in)
    {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException
    {
        long skipped = 0L;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            // A zero-length skip cannot tell a stall from end of stream, so one byte is read. A
            // byte counts as one skipped, and -1 ends the loop. For example, skip(10) with steps
            // 4, 0 (one byte read), then 5 gives 10.
            if (step == 0L)
                if (read() >= 0)
                    step = 1L;
                else
                    break;
            skipped += step;
        }
        return skipped;
    }

}
