/*
 * Defines a connection built on the cz.msebera HttpClient types. start, stop, reset and connect
 * drive the connection, isOpen and isClosing report its state, and the on-methods deliver open,
 * handshake, message, progress, close and error events.
 */
package com.app.net;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

import java.net.URI;

public interface ConnectionListener {
    void start();

    void stop();

    void reset();

    boolean isOpen();

    boolean isClosing();

    void connect(URI url);

    void setExtensions(Header[] extensions);

    void onClose(int status);

    void onError(int status, Header[] extensions, byte[] data, Throwable debug);

    void onProgress(long mil, long totSecond);

    void onOpen(ConnectionListener listener, HttpResponse response);

    void onHandshake(ConnectionListener listener, HttpResponse response);

    void onMessage(HttpResponse response);
}
