// Stand-in for the plug-in framework: a plug-in that runs its tasks on every game tick.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

@Slf4j
public abstract class SquirePlugin extends Plugin {
    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    @Getter
    private final List<Task> tasks = new ArrayList<>();

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();

    private static TaskDesc desc(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }

    // Creates the tasks through the injector, highest priority first; registers those asking for events.
    public void start() {
        onStart();
        for (Class<?> type : tasks()) {
            Task task = (Task) injector.getInstance(type);
            tasks.add(task);
            if (desc(task) != null && desc(task).register()) {
                eventBus.register(task);
            }
        }
        tasks.sort(Comparator.comparingInt((Task t) -> desc(t) == null ? 0 : desc(t).priority()).reversed());
        eventBus.register(this);
    }

    public void stop() {
        tasks.forEach(eventBus::unregister);
        tasks.clear();
        eventBus.unregister(this);
        onStop();
    }

    public void forceStop() {
        stop();
    }

    // Runs the tasks that are not sleeping in order; stops after the first blocking task that did something.
    @Subscribe
    public void runTasks(GameTick tick) {
        for (Task task : List.copyOf(tasks)) {
            boolean done;
            try {
                done = !task.sleeping() && task.run();
            } catch (Exception e) {
                log.warn("Task {} failed", task.getClass().getSimpleName(), e);
                done = false;
            }
            if (done && desc(task) != null && desc(task).blocking()) {
                break;
            }
        }
    }
}
