package es.torrinix.sms.lobo2.web.jsf.scope;

import java.util.Map;

import javax.faces.context.FacesContext;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;

/**
 * Ámbito de Spring que guarda los beans en el mapa de la vista JSF actual. Los callbacks de destrucción se
 * ejecutan con {@link ViewScopeCallbackRegistrar} al destruirse el mapa de la vista. Se registra con el nombre
 * <code>view</code> mediante <code>CustomScopeConfigurer</code>.
 */
public class ViewScope implements Scope {

	static final String VIEW_SCOPE_CALLBACKS = "viewScope.callbacks";

	/**
	 * Creates the bean on first use and keeps it in the current view map. A null from the factory
	 * is not stored, so the factory runs again on the next call.
	 */
	public Object get(final String name, final ObjectFactory<?> objectFactory) {
		final Map<String, Object> viewMap = getViewMap();
		Object instance = viewMap.get(name);
		if (instance == null) {
			instance = objectFactory.getObject();
			viewMap.put(name, instance);
		}
		return instance;
	}

	public Object remove(final String name) {
		// Drops the callback, so clearing the view map later will not destroy a bean that was
		// already removed.
		final Map<String, Runnable> callbacks = getCallbacks();
		if (callbacks != null) {
			callbacks.remove(name);
		}
		return getViewMap().remove(name);
	}

	public void registerDestructionCallback(final String name, final Runnable callback) {
		final Map<String, Runnable> callbacks = getCallbacks();
		// Without a callbacks map in the view, no destruction callback is kept at all.
		if (callbacks != null) {
			callbacks.put(name, callback);
		}
	}

	public Object resolveContextualObject(final String key) {
		return null;
	}

	public String getConversationId() {
		return null;
	}

	private Map<String, Object> getViewMap() {
		// Needs a JSF request with a view root. Outside one this throws NullPointerException.
		return FacesContext.getCurrentInstance().getViewRoot().getViewMap();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Runnable> getCallbacks() {
		return (Map<String, Runnable>) getViewMap().get(VIEW_SCOPE_CALLBACKS);
	}
}
