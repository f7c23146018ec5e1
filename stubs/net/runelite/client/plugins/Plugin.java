// Stand-in for the plug-in framework: a plug-in; as a Guice module its @Provides methods serve the injector.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module {
    @Override
    public void configure(Binder binder) {
    }
}
