/*
 * Converts between hex strings and bytes, wrapping any failure in a HexCodecException whose code
 * is 0 for decoding and 1 for encoding. Decoding is handed to the shared hexCodec instance, while
 * encoding reads its table field f directly.
 */
package codec.hex;

import com.google.android.gms.internal.measurement.j1_2;

import java.io.ByteArrayOutputStream;

public abstract class HexCodec {
    public static final j1_2 hexCodec = new j1_2(2);

    public static byte[] decodeHex(String inputS) {
        ByteArrayOutputStream mediaStream = new ByteArrayOutputStream();
        try {
            j1_2 encoder = hexCodec;
            encoder.g(inputS, mediaStream);
        } catch (Exception e) {
            HexCodecException hexCodecException = new HexCodecException("exception decoding Hex string" + ": " + e.getMessage(), 0);
            hexCodecException.wrappedCause = e;
            throw hexCodecException;
        }
        return mediaStream.toByteArray();
    }

    public static byte[] encodeHex(int p, byte[] inputB) {
        ByteArrayOutputStream mediaStream = new ByteArrayOutputStream();
        try {
            j1_2 encoder = hexCodec;

            //encode the Hex
            byte[] hexTable = (byte[]) encoder.f;
            int v;
            for(int counter = 0; counter < p; ++counter) {
                // Masking with 255 turns the signed byte into 0..255, so both table indexes are
                // non-negative. For example, byte -85 gives 171, high nibble 10 and low nibble 11,
                // written as two output bytes. Only the first p bytes are encoded; a p beyond the
                // array length throws, and that exception is wrapped.
                v = inputB[counter] & 255;
                mediaStream.write(hexTable[v >>> 4]);
                mediaStream.write(hexTable[v & 15]);
            }

        } catch (Exception e) {
            HexCodecException hexCodecException = new HexCodecException("exception encoding Hex string" + ": " + e.getMessage(), 1);
            hexCodecException.wrappedCause = e;
            throw hexCodecException;
        }
        return mediaStream.toByteArray();
    }
}
