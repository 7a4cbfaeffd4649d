/*
 * Checks that the keys hub routes its two cards: the mobile card starts MobileSecurityActivity and
 * the pc card starts NpavKeysActivity.
 */
package com.zenrarex.npav_my_account_application.main_activity.npav_keys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.npav_keys.NpavKeysActivity;
import com.zenrarex.npav_my_account_application.npav_mobile_security.MobileSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NpavKeysHubTest {

    @Test
    public void theCardsOpenTheMobileAndThePcKeyLists() {
        TestServer.signInSeededAccount();
        NpavKeysActivity2 hub = Robolectric.buildActivity(NpavKeysActivity2.class).setup().get();

        hub.findViewById(R.id.mobileKeysCardview).performClick();
        assertEquals(MobileSecurityActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.pcKeysCardView).performClick();
        // getNextStartedActivity pops the intent, so this assertion sees only the intent started
        // by the pc card.
        assertEquals(NpavKeysActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
