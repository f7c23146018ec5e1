// Stand-in for the scripting API: sleeping.
package net.unethicalite.api.commons;

public class Time {
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
