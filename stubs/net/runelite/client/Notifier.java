// Stand-in for the client: desktop notifications, written to the action log.
package net.runelite.client;

import com.google.inject.Inject;
import net.runelite.api.Client;

public class Notifier {
    private final Client client;

    @Inject
    public Notifier(Client client) {
        this.client = client;
    }

    public void notify(String message) {
        client.log("notify " + message);
    }
}
