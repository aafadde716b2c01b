/*
 * Loads placeholder-context.xml and checks that Lobo2PropertyPlaceholderConfigurer trims the
 * values it resolves, and that getProperty prefers a JVM system property over the file value.
 */
package es.torrinix.sms.lobo2.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Lobo2PropertyPlaceholderConfigurerTest {

	@Test
	public void recortaValoresYPrefiereLasPropiedadesDelSistema() {
		try (ClassPathXmlApplicationContext contexto = new ClassPathXmlApplicationContext("placeholder-context.xml")) {
			assertEquals("valor con espacios", contexto.getBean("nombre", String.class));

			Lobo2PropertyPlaceholderConfigurer configurer = contexto.getBean(Lobo2PropertyPlaceholderConfigurer.class);
			assertEquals("valor con espacios", configurer.getProperty("prueba.nombre"));
			// The system property is cleared in finally so it does not reach other tests in the
			// same JVM.
			System.setProperty("prueba.nombre", "del sistema");
			try {
				assertEquals("del sistema", configurer.getProperty("prueba.nombre"));
			} finally {
				System.clearProperty("prueba.nombre");
			}
		}
	}
}
