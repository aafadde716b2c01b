/*
 * Covers the Lobo2Utils helpers: the login read from the Spring Security context and from a
 * request principal, amount formatting, and inspecting and changing Spring AOP proxies.
 */
package es.torrinix.sms.lobo2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.scheduling.annotation.AsyncAnnotationAdvisor;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

public class Lobo2UtilsTest {

	/**
	 * SecurityContextHolder is thread-bound, so it is cleared after each test to keep one test's
	 * authentication from reaching the next.
	 */
	@After
	public void limpiar() {
		SecurityContextHolder.clearContext();
	}

	@Test
	public void obtieneLoginDelContextoYDeLaPeticion() {
		SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("usuario1", "clave"));
		assertEquals("usuario1", Lobo2Utils.getLogin());

		MockHttpServletRequest request = new MockHttpServletRequest();
		// A request with no principal gives null.
		assertNull(Lobo2Utils.getLogin(request));
		request.setUserPrincipal(new TestingAuthenticationToken("usuario2", "clave"));
		assertEquals("usuario2", Lobo2Utils.getLogin(request));
	}

	@Test
	public void formateaImporte() {
		Locale anterior = Locale.getDefault();
		// The format depends on the default locale, so es_ES is set here and the old locale is
		// restored in finally. 1234.5 becomes "1.234,50": a dot groups the thousands, a comma
		// marks the decimals, and there are two decimals.
		Locale.setDefault(new Locale("es", "ES"));
		try {
			assertEquals("1.234,50", Lobo2Utils.bigDecimalToImporteString(new BigDecimal("1234.5")));
		} finally {
			Locale.setDefault(anterior);
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void manipulaProxiesDeSpring() throws Exception {
		Callable<String> original = () -> "original";
		ProxyFactory factory = new ProxyFactory(original);
		// An AsyncAnnotationAdvisor is added so that removeAsyncAdvisor has an advisor to remove,
		// which leaves zero advisors.
		factory.addAdvisor(new AsyncAnnotationAdvisor());
		Callable<String> proxy = (Callable<String>) factory.getProxy();

		assertSame(original, Lobo2Utils.unwrapProxy(proxy));
		// An object that is not a proxy is returned unchanged.
		assertSame(original, Lobo2Utils.unwrapProxy(original));

		// After the target is replaced, the same proxy delegates to the new Callable.
		Lobo2Utils.replaceTargetProxy(proxy, (Callable<String>) () -> "otro");
		assertEquals("otro", proxy.call());

		Lobo2Utils.removeAsyncAdvisor(proxy);
		assertEquals(0, ((Advised) proxy).getAdvisors().length);
	}

	@Test(expected = IllegalArgumentException.class)
	public void noReemplazaTargetSiNoEsProxy() {
		Lobo2Utils.replaceTargetProxy("no es proxy", "otro");
	}
}
