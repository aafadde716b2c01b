/*
 * Turns unhandled JSF exceptions into a logged error and a navigation to a configured error
 * outcome. handle() first requires the web.xml init parameter to be set, then walks the queued
 * exception events. Each event whose throwable is an Exception is logged, used to navigate and
 * removed from the queue. Anything else, such as an Error, stays queued for the wrapped handler,
 * which always runs last.
 */
package es.torrinix.sms.lobo2.web.jsf;

import java.util.Iterator;

import javax.faces.FacesException;
import javax.faces.application.NavigationHandler;
import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerWrapper;
import javax.faces.context.FacesContext;
import javax.faces.event.ExceptionQueuedEvent;
import javax.faces.event.ExceptionQueuedEventContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JsfExceptionHandler extends ExceptionHandlerWrapper {
	private static final String ERROR_CONTEXT_PARAM_RUTA_REDIRECCION_ERROR = "Es necesario configurar la ruta de redirección de error. Establecer en web.xml la ruta de redirección de error en el parámetro ErrorPathExceptionHandlerJsf";

	private static final Log LOGGER = LogFactory
			.getLog(JsfExceptionHandler.class);

	private static final String CONTEXT_PARAM_RUTA_REDIRECCION_ERROR = "ErrorPathExceptionHandlerJsf";

	private ExceptionHandler wrapped;

	public JsfExceptionHandler(final ExceptionHandler exceptionHandlerEntrada) {
		this.wrapped = exceptionHandlerEntrada;
	}

	@Override
	public ExceptionHandler getWrapped() {
		return this.wrapped;
	}

	@Override
	public void handle() throws FacesException {
		// The check runs on every handle() call before the queue is read, so a missing parameter
		// fails even when no exception is queued.
		comprobarContextParam();
		for (final Iterator<ExceptionQueuedEvent> i = getUnhandledExceptionQueuedEvents()
				.iterator(); i.hasNext();) {
			final ExceptionQueuedEvent event = i.next();
			final ExceptionQueuedEventContext context = (ExceptionQueuedEventContext) event
					.getSource();

			final Throwable t = context.getException();

			if (t instanceof Exception) {
				final FacesContext facesContext = FacesContext
						.getCurrentInstance();
				final String rutaError = facesContext.getExternalContext()
						.getInitParameter(CONTEXT_PARAM_RUTA_REDIRECCION_ERROR);
				final NavigationHandler navigationHandler = facesContext
						.getApplication().getNavigationHandler();

				// The message is empty, so the logged stack trace carries all the detail.
				LOGGER.error("", t);

				try {
					// The init parameter's value is used as the navigation outcome with a null
					// from-action. renderResponse then skips the remaining phases and goes
					// straight to rendering.
					navigationHandler.handleNavigation(facesContext, null,
							rutaError);
					facesContext.renderResponse();
				} finally {
					// Removal sits in finally, so the event leaves the queue even if navigation
					// throws and the wrapped handler never sees it.
					i.remove();
				}
			}
		}

		getWrapped().handle();
	}

	private void comprobarContextParam() {
		final FacesContext facesContext = FacesContext
				.getCurrentInstance();
		// Rejects a missing or empty value and also a value equal to the parameter's own name.
		if (StringUtils
				.isEmpty(facesContext.getExternalContext()
						.getInitParameter(
								CONTEXT_PARAM_RUTA_REDIRECCION_ERROR))
				|| facesContext
						.getExternalContext()
						.getInitParameter(CONTEXT_PARAM_RUTA_REDIRECCION_ERROR)
						.equals(CONTEXT_PARAM_RUTA_REDIRECCION_ERROR)) {
			throw new RuntimeException(
					ERROR_CONTEXT_PARAM_RUTA_REDIRECCION_ERROR);
		}
	}
}
