/*
 * Tests MessagesController against a MyFaces mock FacesContext by checking the FacesMessage each
 * call adds. It covers the success message from the library bundle, functional errors resolved
 * from a bundle key with parameters, the raw exception message when there is no key, and a null
 * summary for an unknown key.
 */
package es.torrinix.sms.lobo2.web.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.torrinix.sms.lobo2.service.ViewContextImpl;
import es.torrinix.sms.lobo2.service.exception.FunctionalException;

import javax.faces.application.FacesMessage;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class MessagesControllerTest extends AbstractJsfTestCase {

	/**
	 * ViewContextImpl is built directly, without a Spring context.
	 */
	private final MessagesController messagesController = new MessagesController(new ViewContextImpl());

	private FacesMessage unicoMensaje() {
		assertEquals(1, facesContext.getMessageList().size());
		return facesContext.getMessageList().get(0);
	}

	@Test
	public void muestraOperacionOkDelBundleDeLaLibreria() {
		application.setMessageBundle("es.torrinix.sms.lobo2.messages");
		messagesController.mostrarOperacionOk();

		FacesMessage mensaje = unicoMensaje();
		assertEquals(FacesMessage.SEVERITY_INFO, mensaje.getSeverity());
		assertEquals("La operación se ha realizado correctamente.", mensaje.getSummary());
		// keepMessages is set on the flash so that the message survives a redirect.
		assertTrue(externalContext.getFlash().isKeepMessages());
	}

	@Test
	public void muestraErroresFuncionales() {
		application.setMessageBundle("mensajes-prueba");
		// The text comes from the key prueba.saludo in mensajes-prueba, with Ana substituted; the
		// first builder argument is not shown.
		messagesController.mostrarError(FunctionalException.builder("no se usa", "prueba.saludo", null)
				.withMensajeParams(new Object[] { "Ana" }).build());
		assertEquals("Hola, Ana", unicoMensaje().getSummary());
	}

	@Test
	public void muestraElMensajeSiNoHayClave() {
		messagesController.mostrarError(FunctionalException.builder("Error sin clave").build());
		assertEquals(FacesMessage.SEVERITY_ERROR, unicoMensaje().getSeverity());
		assertEquals("Error sin clave", unicoMensaje().getSummary());
	}

	@Test
	public void claveDesconocidaDaTextoNulo() {
		application.setMessageBundle("es.torrinix.sms.lobo2.messages");
		messagesController.mostrarErrorByKey("no.existe");
		// An unknown key gives a null summary, not the key itself.
		assertNull(unicoMensaje().getSummary());
	}
}
