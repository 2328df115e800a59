// Stand-in for the Bukkit 1.12 API: hands each event to the registered listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { listener, method, plugin });
			}
		}
	}

	/** A handler that throws is reported, as a server does, and the others still run. */
	public void callEvent(Object event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				}
				catch (ReflectiveOperationException e) {
					System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + ((JavaPlugin) handler[2]).getDescription().getName());
					(e.getCause() == null ? e : e.getCause()).printStackTrace();
				}
			}
		}
	}
}
