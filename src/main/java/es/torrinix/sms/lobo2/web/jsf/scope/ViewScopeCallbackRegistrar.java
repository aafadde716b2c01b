/*
 * Gives each JSF view a map of named Runnable callbacks and runs them when the view's map is
 * destroyed. When a view map is created, a fresh empty HashMap is stored under
 * ViewScope.VIEW_SCOPE_CALLBACKS. When the map is about to be destroyed, each stored callback is
 * run and the map is emptied.
 */
package es.torrinix.sms.lobo2.web.jsf.scope;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.PostConstructViewMapEvent;
import javax.faces.event.PreDestroyViewMapEvent;
import javax.faces.event.SystemEvent;
import javax.faces.event.ViewMapListener;

public class ViewScopeCallbackRegistrar implements ViewMapListener {

	public void processEvent(final SystemEvent event)
			throws AbortProcessingException {

		if (event instanceof PostConstructViewMapEvent) {
			final PostConstructViewMapEvent viewMapEvent = (PostConstructViewMapEvent) event;
			final UIViewRoot viewRoot = (UIViewRoot) viewMapEvent
					.getComponent();
			viewRoot.getViewMap().put(ViewScope.VIEW_SCOPE_CALLBACKS,
					new HashMap<String, Runnable>());
		} else if (event instanceof PreDestroyViewMapEvent) {
			final PreDestroyViewMapEvent viewMapEvent = (PreDestroyViewMapEvent) event;
			final UIViewRoot viewRoot = (UIViewRoot) viewMapEvent
					.getComponent();
			@SuppressWarnings("unchecked")
			final Map<String, Runnable> callbacks = (Map<String, Runnable>) viewRoot
					.getViewMap().get(ViewScope.VIEW_SCOPE_CALLBACKS);

			if (callbacks != null) {
				// Callbacks run in HashMap iteration order, not in the order they were added. An
				// exception from one stops the rest and skips the clear.
				for (final Runnable c : callbacks.values()) {
					c.run();
				}

				callbacks.clear();
			}
		}
	}

	public boolean isListenerForSource(final Object source) {
		// Limits the listener to events raised on a UIViewRoot, which is what makes the casts
		// above hold.
		return source instanceof UIViewRoot;
	}
}
