/*
 * Callback receiving a consent outcome label or an error message.
 */
package com.raldazo.player.AdManager.ConsentManager;

public interface ConsentStatus {
    void ConsentSuccessfully(String consentStatus);

    void ConsentError(String errorMsg);
}
