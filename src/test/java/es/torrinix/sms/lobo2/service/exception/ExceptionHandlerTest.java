/*
 * Checks how ExceptionHandler logs through java.util.logging: each FunctionalException category
 * maps to a log level, and exceptions that are not loggable, such as ValidationException, produce
 * no record. Records are collected from the logger named after this test class, so the test passes
 * only if ExceptionHandler logs under the calling class's name.
 */
package es.torrinix.sms.lobo2.service.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExceptionHandlerTest {

	private static final Logger LOGGER = Logger.getLogger(ExceptionHandlerTest.class.getName());

	/**
	 * JUnit creates a new instance for each test, so this list starts empty every time.
	 */
	private final List<LogRecord> registros = new ArrayList<>();

	private final Handler handler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			registros.add(record);
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	private final ExceptionHandler exceptionHandler = new ExceptionHandler();

	@Before
	public void capturarLog() {
		// Level ALL lets FINE records pass the logger's level check and reach the handler.
		LOGGER.setLevel(Level.ALL);
		LOGGER.addHandler(handler);
	}

	@After
	public void soltarLog() {
		// The logger is static and shared, so the handler is removed to keep handlers from piling
		// up across tests.
		LOGGER.removeHandler(handler);
	}

	@Test
	public void registraEnElLoggerDelInvocadorConSuNivel() {
		// The default category gives SEVERE with the message and the exception attached. Warn
		// gives WARNING with no exception, info gives INFO, and debug(true) gives FINE with the
		// exception attached.
		FunctionalException error = FunctionalException.builder("fallo grave").build();
		exceptionHandler.tratar(error);
		exceptionHandler.tratar("aviso", FunctionalException.builder().withCategoriaWarn().build());
		exceptionHandler.tratar("info", FunctionalException.builder().withCategoriaInfo().build());
		exceptionHandler.tratar("debug", FunctionalException.builder()
				.withConfiguracionCategoria(ExceptionCategoryConfiguration.debug(true)).build());

		assertEquals(4, registros.size());
		assertEquals(Level.SEVERE, registros.get(0).getLevel());
		assertEquals("fallo grave", registros.get(0).getMessage());
		assertEquals(error, registros.get(0).getThrown());
		assertEquals(Level.WARNING, registros.get(1).getLevel());
		assertNull(registros.get(1).getThrown());
		assertEquals(Level.INFO, registros.get(2).getLevel());
		assertEquals(Level.FINE, registros.get(3).getLevel());
		assertNotNull(registros.get(3).getThrown());
	}

	@Test
	public void noRegistraExcepcionesNoLogables() {
		// Both a ValidationException and an exception built with withNoLogable leave the log
		// untouched.
		exceptionHandler.tratar(new ValidationException("dato incorrecto"));
		exceptionHandler.tratar(FunctionalException.builder("silencio").withNoLogable().build());
		assertTrue(registros.isEmpty());
	}
}
