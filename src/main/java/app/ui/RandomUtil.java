package app.ui;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    /** A number from min up to, not including, max. */
    public static int nextInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}
