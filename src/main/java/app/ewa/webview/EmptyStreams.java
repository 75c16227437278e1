/*
 * Hands out one shared zero-length input stream, so every caller gets the same instance.
 */
package app.ewa.webview;

import java.io.ByteArrayInputStream;

public abstract class EmptyStreams {

    public static final ByteArrayInputStream emptyStream = new ByteArrayInputStream(new byte[0]);

    public static final ByteArrayInputStream getEmptyStream() {
        return emptyStream;
    }
}
