/*
 * Exercises ViewContextImpl against mock servlet and JSF objects: client address resolution,
 * request parameters, cookies, and marking validation as failed. prepararPeticion builds a MyFaces
 * mock FacesContext over the shared request and response, binds the request to Spring's
 * RequestContextHolder, and starts a web application context holding only ViewContextImpl. liberar
 * undoes these three steps in reverse order, so no thread-bound state passes to the next test.
 */
package es.torrinix.sms.lobo2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;

import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

public class ViewContextImplTest {

	/**
	 * The request and response are shared fields, so the tests can set headers and parameters on
	 * them and read back the cookies that get written.
	 */
	private final MockHttpServletRequest peticion = new MockHttpServletRequest();

	private final MockHttpServletResponse respuesta = new MockHttpServletResponse();

	private final AnnotationConfigWebApplicationContext contexto = new AnnotationConfigWebApplicationContext();

	private FacesContext facesContext;

	private ViewContext viewContext;

	@Before
	public void prepararPeticion() {
		MockServletContext servletContext = new MockServletContext();
		facesContext = new MockFacesContext22(new MockExternalContext22(servletContext, peticion, respuesta));
		// The request is bound to the thread so that code reading the current request through
		// RequestContextHolder finds this mock.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(peticion));
		contexto.setServletContext(servletContext);
		contexto.register(ViewContextImpl.class);
		contexto.refresh();
		viewContext = contexto.getBean(ViewContext.class);
	}

	@After
	public void liberar() {
		contexto.close();
		RequestContextHolder.resetRequestAttributes();
		facesContext.release();
	}

	@Test
	public void obtieneLaIpDelClienteTrasLosProxies() {
		peticion.setRemoteAddr("10.0.0.9");
		assertEquals("10.0.0.9", viewContext.getRemoteAddr());
		// With the header present, its first entry, with surrounding spaces trimmed, replaces the
		// remote address.
		peticion.addHeader("X-Forwarded-For", "192.0.2.7 , 10.0.0.1");
		assertEquals("192.0.2.7", viewContext.getRemoteAddr());
	}

	@Test
	public void leeParametrosYGestionaCookies() {
		peticion.setParameter("id", "42");
		peticion.setCookies(new Cookie("tema", "oscuro"));
		assertEquals("42", viewContext.getRequestParam("id"));
		assertEquals("oscuro", viewContext.getCookie("tema").getValue());

		// Deleting an existing cookie writes one with max age 0. Deleting a cookie that is not in
		// the request writes nothing.
		viewContext.deleteCookie("tema");
		assertEquals(0, respuesta.getCookie("tema").getMaxAge());
		viewContext.deleteCookie("otra");
		assertNull(respuesta.getCookie("otra"));
	}

	@Test
	public void marcaLaValidacionComoFallida() {
		viewContext.establecerValidacionFallida();
		assertTrue(facesContext.isValidationFailed());
	}
}
