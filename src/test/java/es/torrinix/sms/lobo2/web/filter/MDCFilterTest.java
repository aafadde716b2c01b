/*
 * Tests MDCFilter, which puts request data into the SLF4J MDC while the filter chain runs. The
 * filtrar helper initializes a filter with codApp APP1 and gives the request a session with id
 * ABCD1234. It copies the MDC from inside the chain, then checks that every copied key is gone
 * once doFilter returns.
 */
package es.torrinix.sms.lobo2.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;

import org.junit.Test;
import org.slf4j.MDC;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class MDCFilterTest {

	private Map<String, String> filtrar(MockHttpServletRequest peticion) throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("codApp", "APP1");
		MDCFilter filtro = new MDCFilter();
		filtro.init(config);

		Map<String, String> contexto = new HashMap<>();
		// The copy is taken inside the chain, the only point at which the filter's values are
		// present.
		FilterChain cadena = (request, response) -> contexto.putAll(MDC.getCopyOfContextMap());
		peticion.setSession(new MockHttpSession(null, "ABCD1234"));
		filtro.doFilter(peticion, new MockHttpServletResponse(), cadena);
		for (String clave : contexto.keySet()) {
			assertNull(MDC.get(clave));
		}
		return contexto;
	}

	@Test
	public void poneYQuitaLosDatosDeLaPeticionEnElMdc() throws Exception {
		MockHttpServletRequest peticion = new MockHttpServletRequest();
		peticion.setUserPrincipal(() -> "usuario1");
		peticion.addHeader("X-Forwarded-For", "192.0.2.7, 10.0.0.1");
		Map<String, String> contexto = filtrar(peticion);
		assertEquals("usuario1", contexto.get("userName"));
		// Only the first four characters of the session id are kept: ABCD1234 gives ABCD.
		assertEquals("ABCD", contexto.get("idSession"));
		assertEquals("APP1", contexto.get("codApp"));
		// The first X-Forwarded-For entry is used. Without the header, the remote address is used
		// instead.
		assertEquals("192.0.2.7", contexto.get("ipClient"));

		MockHttpServletRequest anonima = new MockHttpServletRequest();
		anonima.setRemoteAddr("10.0.0.9");
		contexto = filtrar(anonima);
		// A request with no principal is logged as "anonym".
		assertEquals("anonym", contexto.get("userName"));
		assertEquals("10.0.0.9", contexto.get("ipClient"));
	}

	@Test(expected = RuntimeException.class)
	public void exigeElCodigoDeAplicacion() throws ServletException {
		// init without the codApp parameter throws.
		new MDCFilter().init(new MockFilterConfig());
	}
}
