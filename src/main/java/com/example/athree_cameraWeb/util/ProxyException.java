/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.example.athree_cameraWeb.util;

public class ProxyException extends RuntimeException {

    public ProxyException(String msg) {
        super(msg);
    }

}
