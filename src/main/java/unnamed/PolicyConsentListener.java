/*
 * Handles clicks on a consent dialog's buttons: mode 0 accepts and mode 1 rejects, each calling
 * PolicyConsent.prepare, then notifying the optional listener, then storing the choice as a
 * boolean in the consent's shared preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import privacy.policy.consent.dialog.PolicyConsent;

/**
 * One click handler serves both consent buttons; mode selects the branch.
 */
public final class PolicyConsentListener implements View.OnClickListener {
    /**
     * Only 0 and 1 are handled; any other value makes onClick throw NullPointerException.
     */
    public final int mode;
    public final PolicyConsent consent;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Accept
                PolicyConsent.prepare(consent);
                PolicyConsent.Listener listener = consent.listener;
                // With no listener set, notification is skipped but the decision is still saved.
                if (listener != null) {
                    listener.onResponse(true);
                }
                // Save accept decision
                SharedPreferences prefs = consent.prefs;
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("netKhirrPoliciesAccepted", true);
                // apply writes asynchronously, so the value may not be on disk yet when onClick
                // returns.
                edit.apply();
                return;
            case 1:
                // Reject
                PolicyConsent.prepare(consent);
                PolicyConsent.Listener rejectListener = consent.listener;
                if (rejectListener != null) {
                    rejectListener.onRejected();
                }
                // Save reject decision
                SharedPreferences rejectPrefs = consent.prefs;
                SharedPreferences.Editor rejectEdit = rejectPrefs.edit();
                rejectEdit.putBoolean("netKhirrPoliciesAccepted", false);
                rejectEdit.apply();
                return;
            default:
                throw new NullPointerException();
        }
    }

    public PolicyConsentListener(int mode, PolicyConsent consent) {
        this.mode = mode;
        this.consent = consent;
    }
}
