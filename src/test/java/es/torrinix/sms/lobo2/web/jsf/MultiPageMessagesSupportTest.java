/*
 * Tests that the MultiPageMessagesSupport phase listener carries FacesMessages across a redirect.
 * Messages added before the response completes are taken out of the first request and restored
 * once, at the render phase of the next request on the same session.
 */
package es.torrinix.sms.lobo2.web.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.junit.Test;

public class MultiPageMessagesSupportTest extends AbstractJsfTestCase {

	private final MultiPageMessagesSupport listener = new MultiPageMessagesSupport();

	/**
	 * Builds a new FacesContext on a fresh request that shares the session, which is where the
	 * saved messages must travel, and the same view root.
	 */
	private FacesContext siguientePeticion() {
		MockFacesContext22 contexto = new MockFacesContext22(
				new MockExternalContext22(servletContext, new MockHttpServletRequest(session), response), lifecycle);
		contexto.setViewRoot(facesContext.getViewRoot());
		return contexto;
	}

	private void renderizar(FacesContext contexto) {
		listener.beforePhase(new PhaseEvent(contexto, PhaseId.RENDER_RESPONSE, lifecycle));
		listener.afterPhase(new PhaseEvent(contexto, PhaseId.RENDER_RESPONSE, lifecycle));
	}

	@Test
	public void conservaLosMensajesTrasUnaRedireccionUnaSolaVez() {
		facesContext.addMessage(null, new FacesMessage("Guardado"));
		// After INVOKE_APPLICATION the listener takes the messages out, so the first context is
		// left with none.
		listener.afterPhase(new PhaseEvent(facesContext, PhaseId.INVOKE_APPLICATION, lifecycle));
		facesContext.responseComplete();
		assertTrue(facesContext.getMessageList().isEmpty());

		FacesContext segunda = siguientePeticion();
		renderizar(segunda);
		assertEquals("Guardado", segunda.getMessageList().get(0).getSummary());
		// The message appears exactly once, not duplicated.
		assertEquals(1, segunda.getMessageList().size());

		FacesContext tercera = siguientePeticion();
		// A third request gets nothing, because the messages are restored only once.
		renderizar(tercera);
		assertTrue(tercera.getMessageList().isEmpty());
	}
}
