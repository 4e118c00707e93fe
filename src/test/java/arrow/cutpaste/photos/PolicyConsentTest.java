/*
 * Checks under Robolectric that a PolicyConsentListener built with 0 reports "accepted true" and
 * stores true, and one built with 1 calls onRejected and stores false under the same key.
 */
package arrow.cutpaste.photos;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privacy.policy.consent.dialog.PolicyConsent;
import unnamed.PolicyConsentListener;

@RunWith(RobolectricTestRunner.class)
public class PolicyConsentTest {
    @Test
    public void acceptAndRejectTellTheListenerAndStoreTheAnswer() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> told = new ArrayList<>();
        PolicyConsent consent = new PolicyConsent(app, new PolicyConsent.Listener() {
            public void onResponse(boolean accepted) {
                told.add("accepted " + accepted);
            }

            public void onRejected() {
                told.add("rejected");
            }
        });
        // The view argument is null, so the click handling tested here must not read it.
        new PolicyConsentListener(0, consent).onClick(null);
        assertEquals(List.of("accepted true"), told);
        // The default is false, so reading true proves the accept path wrote the key.
        assertEquals(true, consent.prefs.getBoolean("netKhirrPoliciesAccepted", false));
        new PolicyConsentListener(1, consent).onClick(null);
        assertEquals(List.of("accepted true", "rejected"), told);
        // Read straight from the app's "privacy_policy_consent" preferences with default true, so
        // false proves the reject path overwrote the stored answer.
        assertEquals(false, app.getSharedPreferences("privacy_policy_consent", Context.MODE_PRIVATE)
                .getBoolean("netKhirrPoliciesAccepted", true));
    }
}
