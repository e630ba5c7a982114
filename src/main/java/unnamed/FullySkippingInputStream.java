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
        long m = 0L;
        // A zero skip is followed by a one-byte read, to tell a stall from end of stream. Less
        // than n comes back only at end of stream.
        while (m < n) {
            long _m = in.skip(n - m);
            if (_m == 0L)
                if (read() >= 0)
                    _m = 1L;
                else
                    break;
            m += _m;
        }
        return m;
    }

}
