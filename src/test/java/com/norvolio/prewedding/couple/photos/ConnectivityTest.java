/*
 * Checks that the static ConnectivityReceiver listener follows the screen in front, moving from
 * home to MainActivity once that opens. It also checks that a listener set on the Application
 * hears each CONNECTIVITY_ACTION broadcast with the current state.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.norvolio.prewedding.couple.photos.utility.ConnectivityReceiver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ConnectivityTest extends AppTestBase {

    @Test
    public void networkChangesReachTheScreenInFront() {
        assertSame(home, ConnectivityReceiver.connectivityReceiverListener);
        home.findViewById(R.id.tv_dp).performClick();
        MainActivity main = follow(home, MainActivity.class);
        assertSame(main, ConnectivityReceiver.connectivityReceiverListener);

        List<Boolean> told = new ArrayList<>();
        // Using a list's add as the listener records each boolean delivered. Going offline and
        // then online should give false, then true.
        Application.getInstance().setConnectivityListener(told::add);
        offline();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waiting after each broadcast keeps the two events from being counted out of order.
        waitUntil(() -> told.size() == 1);
        online();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> told.size() == 2);
        assertEquals(List.of(false, true), told);
    }
}
