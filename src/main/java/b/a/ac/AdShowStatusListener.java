/*
 * Gets show events for a channel and slot, plus an exit event; extending Serializable lets
 * implementations be serialized.
 */
package b.a.ac;

import java.io.Serializable;

public interface AdShowStatusListener extends Serializable {
    void onSuccess(String channel, int slot);

    void onFailure(String channel, int slot);

    void onClose(String channel, int slot);

    void onRewardedVideoCompleted(String channel, int slot);

    void onExit();
}
