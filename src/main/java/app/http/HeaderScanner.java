/*
 * Accumulates header bytes as ByteBuf.forEachByte feeds them. It stops the scan at the first
 * CRLFCRLF.
 */
package app.http;

import io.netty.util.ByteProcessor;

/**
 * Collects a request header byte by byte and stops at the empty line that ends it; offset counts
 * the bytes taken from the current buffer.
 */
public final class HeaderScanner implements ByteProcessor {
    public final int mode;
    public int offset;
    public StringBuilder header;

    public HeaderScanner(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean process(byte value) {
        // Each byte becomes one char from 0 to 255. header must be assigned before the first call.
        header.append((char) (value & 0xff));
        offset++;
        int n = header.length();
        return !(n >= 4 && header.charAt(n - 4) == '\r' && header.charAt(n - 3) == '\n'
                && header.charAt(n - 2) == '\r' && header.charAt(n - 1) == '\n');
    }
}
