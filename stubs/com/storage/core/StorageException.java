/*
 * Replacement for the outside storage helper's exception (no registry serves it): the picture
 * folder or a file in it can't be had.
 */
package com.storage.core;

public class StorageException extends Exception {

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
