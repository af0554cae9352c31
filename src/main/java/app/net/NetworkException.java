/*
 * An IOException that carries only a detail message, with no cause attached.
 */
package app.net;

import java.io.IOException;

/**
 * 网络异常.
 */

@SuppressWarnings("serial")
public class NetworkException extends IOException {
    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
