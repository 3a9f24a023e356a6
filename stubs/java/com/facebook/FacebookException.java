/* Stand-in for the Facebook SDK (com.facebook.FacebookException): an error a dialog reports. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
