package meltera.rt;

import java.util.ArrayList;

/**
 * The engine's per-frame tasks, run in the order they were added.
 */
public class ITask {
	static ArrayList<Runnable> tasks = new ArrayList<Runnable>();

	public static void init() {
		// Clearing stops an old scene's tasks from running in the next game.
		tasks.clear();
	}

	public static void add(Runnable task) {
		tasks.add(task);
	}

	public static void run() {
		// Adding a task from inside a running task makes this iteration throw
		// ConcurrentModificationException.
		for (Runnable task : tasks) {
			task.run();
		}
	}
}
