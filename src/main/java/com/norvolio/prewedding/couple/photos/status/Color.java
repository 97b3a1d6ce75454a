/*
 * Fixed palette of 17 color ints with a random picker; the quote adapter copies COLORS to cycle
 * row backgrounds.
 */
package com.norvolio.prewedding.couple.photos.status;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Color {

    public static final List<Integer> COLORS = Arrays.asList(
            -13730510, -15374912, -11652050,
            -6382300, -11171025, -13154481,
            -16615491, -4246004, -12245088,
            -16743537, -9823334, -5434281,
            -14142061, -3790808, -16750244,
            -16777216, -1
    );


    /**
     * Builds a fresh Random on each call.
     */
    public static Integer getRandomColor() {
        return COLORS.get(new Random().nextInt(COLORS.size()));
    }
}
