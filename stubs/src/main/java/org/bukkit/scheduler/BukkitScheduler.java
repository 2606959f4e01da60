// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static final class Task {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new TreeMap<>();
    private long currentTick;
    private int lastId;

    /**
     * The plugin is neither checked nor stored, unlike Bukkit, which rejects a null or disabled
     * plugin.
     */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(task, currentTick + delay, period));
        return lastId;
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    // One server tick: every task that falls due runs; tasks it schedules wait for a later tick.
    public void tick() {
        currentTick++;
        for (Integer id : new ArrayList<>(tasks.keySet())) {
            Task t = tasks.get(id);
            if (t != null && t.next <= currentTick) {
                if (t.period > 0) {
                    t.next = currentTick + t.period;
                } else {
                    tasks.remove(id);
                }
                t.runnable.run();
            }
        }
    }
}
