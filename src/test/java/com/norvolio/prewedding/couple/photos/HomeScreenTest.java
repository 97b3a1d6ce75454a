package com.norvolio.prewedding.couple.photos;

import android.view.ViewGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void homeShowsTodayStrip() {
        ViewGroup strip = home.findViewById(R.id.lnr_todaydp);
        assertEquals(25, strip.getChildCount());
    }
}
