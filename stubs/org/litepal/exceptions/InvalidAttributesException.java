// Stand-in for LitePal's InvalidAttributesException, written for this project: thrown when
// litepal.xml is invalid or older than the database on the device.
package org.litepal.exceptions;

public class InvalidAttributesException extends RuntimeException {
    public InvalidAttributesException(String message) {
        super(message);
    }
}
