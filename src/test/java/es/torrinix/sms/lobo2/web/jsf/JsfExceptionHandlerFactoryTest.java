/*
 * Tests the handler built by JsfExceptionHandlerFactory, using MyFaces mock JSF objects. A queued
 * exception makes handle navigate to the error page named in the ErrorPathExceptionHandlerJsf
 * context parameter.
 */
package es.torrinix.sms.lobo2.web.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.faces.context.ExceptionHandler;
import javax.faces.event.ExceptionQueuedEvent;
import javax.faces.event.ExceptionQueuedEventContext;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockExceptionHandlerFactory;
import org.apache.myfaces.test.mock.MockNavigationHandler;
import org.junit.Test;

public class JsfExceptionHandlerFactoryTest extends AbstractJsfTestCase {

	private ExceptionHandler encolarExcepcion() {
		// The factory wraps the mock parent's handler. processEvent then queues an
		// IllegalStateException, just as JSF would.
		ExceptionHandler handler = new JsfExceptionHandlerFactory(new MockExceptionHandlerFactory()).getExceptionHandler();
		handler.processEvent(new ExceptionQueuedEvent(
				new ExceptionQueuedEventContext(facesContext, new IllegalStateException("fallo"))));
		return handler;
	}

	@Test
	public void navegaALaPaginaDeError() {
		servletContext.addInitParameter("ErrorPathExceptionHandlerJsf", "/error.xhtml");
		((MockNavigationHandler) application.getNavigationHandler()).addDestination("/error.xhtml", "/error.xhtml");
		ExceptionHandler handler = encolarExcepcion();

		handler.handle();

		assertEquals("/error.xhtml", facesContext.getViewRoot().getViewId());
		assertTrue(facesContext.getRenderResponse());
		// After handling, no event is left in the unhandled queue.
		assertFalse(handler.getUnhandledExceptionQueuedEvents().iterator().hasNext());
	}

	@Test(expected = RuntimeException.class)
	public void sinRutaDeErrorConfiguradaFalla() {
		// handle throws when no error path is configured, even with no exception queued.
		new JsfExceptionHandlerFactory(new MockExceptionHandlerFactory()).getExceptionHandler().handle();
	}
}
