/*
 * Holds the outcome of an ad operation. The no-argument constructor means success with an empty
 * message, and the message constructor always means failure.
 */
package ad.mediation.adapter;

public class AdResult {

    private boolean success;
    private String message;

    public AdResult() {
        this.success = true;
        this.message = "";
    }

    public AdResult(String message) {
        this.success = false;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

}
