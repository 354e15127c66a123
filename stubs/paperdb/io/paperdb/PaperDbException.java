// Stand-in for Paper (io.paperdb): the unchecked error a book raises when a file can't be read or written.
package io.paperdb;

public class PaperDbException extends RuntimeException {
    public PaperDbException(String message) {
        super(message);
    }

    public PaperDbException(String message, Throwable cause) {
        super(message, cause);
    }
}
