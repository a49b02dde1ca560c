/*
 * Every cipher writes into a stream the caller supplies. One call may add nothing while TCP input
 * is held back, and CryptUtil collects whatever each call added.
 */
package com.github.brarovo.proxycore.encryption;

import java.io.ByteArrayOutputStream;

/**
 * A Shadowsocks cipher for one channel. Over TCP it keeps the stream's state and may hold back
 * input that does not yet decrypt whole; for UDP (isForUdp(true)) each call is one packet.
 */
public interface ICrypt {
    void isForUdp(boolean udp);

    void encrypt(byte[] data, ByteArrayOutputStream out) throws CryptException;

    void decrypt(byte[] data, ByteArrayOutputStream out) throws CryptException;
}
