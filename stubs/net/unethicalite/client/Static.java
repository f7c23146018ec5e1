// Stand-in for the scripting API: the client every static API acts on (the one Guice hands out).
package net.unethicalite.client;

import net.runelite.api.Client;

public class Static {
    private static Client client;

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client c) {
        client = c;
    }
}
