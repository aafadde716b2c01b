/*
 * Starts a local HTTP server that answers each request to /saludo with a fixed SOAP envelope and
 * records the request's Authorization header. It publishes the server URL through system
 * properties before loading the Spring context from ws-context.xml, so the client beans point at
 * that server. A handler on the WsStubAopLogger logger captures log messages. Each test fetches a
 * client bean by name, calls through its stub, and checks the recorded header, the stub's options
 * or the captured messages.
 */
package es.torrinix.sms.lobo2.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.axis2.client.Options;
import org.apache.axis2.client.Stub;
import org.apache.neethi.Policy;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.sun.net.httpserver.HttpServer;

import sms.prueba.SaludoStub;

public class WsClientsTest {

	/**
	 * The stub returns the text of the returned element, so every successful call yields "Hola,
	 * mundo".
	 */
	private static final String RESPUESTA = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soapenv:Body><saludo xmlns=\"urn:prueba\">Hola, mundo</saludo></soapenv:Body></soapenv:Envelope>";

	private static final Logger LOGGER_STUBS = Logger.getLogger(WsStubAopLogger.class.getName());

	/**
	 * Holds one entry per request received, or null when the header is absent; llamar clears it
	 * first, so index 0 is the current call's header.
	 */
	private static final List<String> cabecerasAuthorization = new ArrayList<>();

	/**
	 * Never cleared between tests, so the log assertions use contains rather than positions.
	 */
	private static final List<String> mensajesLog = new ArrayList<>();

	private static HttpServer servidor;

	private static ClassPathXmlApplicationContext contexto;

	/**
	 * Hands the supplied stub and configuration key root to the HTTP authentication base class.
	 */
	public static class ClienteBasico extends AbstractHttpAuthenticatorWsClient {
		private final Stub stub;
		private final String raiz;

		public ClienteBasico(Stub stub, String raiz) {
			this.stub = stub;
			this.raiz = raiz;
		}

		@Override
		protected Stub getStub() {
			return stub;
		}

		@Override
		protected String getConfigurationKeyRoot() {
			return raiz;
		}
	}

	/**
	 * Hands the supplied stub and configuration key root to the WS-Security base class.
	 */
	public static class ClienteSeguro extends AbstractWSSecurityWsClient {
		private final Stub stub;
		private final String raiz;

		public ClienteSeguro(Stub stub, String raiz) {
			this.stub = stub;
			this.raiz = raiz;
		}

		@Override
		protected Stub getStub() {
			return stub;
		}

		@Override
		protected String getConfigurationKeyRoot() {
			return raiz;
		}
	}

	@BeforeClass
	public static void arrancar() throws Exception {
		// Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/saludo", intercambio -> {
			// getFirst gives null when the header is missing, which the anonymous test relies on.
			cabecerasAuthorization.add(intercambio.getRequestHeaders().getFirst("Authorization"));
			byte[] cuerpo = RESPUESTA.getBytes(StandardCharsets.UTF_8);
			intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			intercambio.sendResponseHeaders(200, cuerpo.length);
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(cuerpo);
			}
		});
		servidor.start();
		String url = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/saludo";
		// These must be set before the context is built below, or the beans would not get this
		// server's address.
		System.setProperty("ws.basico.endpoint.url", url);
		System.setProperty("ws.anonimo.endpoint.url", url);

		LOGGER_STUBS.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				mensajesLog.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		contexto = new ClassPathXmlApplicationContext("ws-context.xml");
	}

	@AfterClass
	public static void parar() {
		// Clearing the properties keeps the random URL from leaking into later test classes in the
		// same JVM.
		contexto.close();
		servidor.stop(0);
		System.clearProperty("ws.basico.endpoint.url");
		System.clearProperty("ws.anonimo.endpoint.url");
	}

	private String llamar(String cliente) throws Exception {
		cabecerasAuthorization.clear();
		// getStub returns a plain Stub, so the cast is needed to reach saludar.
		return ((SaludoStub) contexto.getBean(cliente, AbstractWsClient.class).getStub()).saludar("mundo");
	}

	@Test
	public void llamaConAutenticacionBasicaYRegistraLaLlamada() throws Exception {
		assertEquals("Hola, mundo", llamar("clienteBasico"));
		// The expected value is "Basic " followed by the Base64 of "usuario:clave".
		assertEquals("Basic " + Base64.getEncoder().encodeToString("usuario:clave".getBytes(StandardCharsets.UTF_8)),
				cabecerasAuthorization.get(0));

		Options opciones = contexto.getBean("clienteBasico", AbstractWsClient.class).getStub()._getServiceClient()
				.getOptions();
		assertEquals(System.getProperty("ws.basico.endpoint.url"), opciones.getTo().getAddress());
		assertEquals(5000, opciones.getTimeOutInMilliSeconds());

		assertTrue(mensajesLog.contains("SaludoStub.saludar(..)..."));
		assertTrue(mensajesLog.contains("SaludoStub.saludar(..)... OK"));
	}

	@Test
	public void sinUsuarioNoEnviaAutenticacion() throws Exception {
		assertEquals("Hola, mundo", llamar("clienteAnonimo"));
		// Exactly one request must arrive, carrying no Authorization header.
		assertEquals(1, cabecerasAuthorization.size());
		assertNull(cabecerasAuthorization.get(0));
	}

	@Test
	public void configuraLaPoliticaWsSecurity() {
		Options opciones = contexto.getBean("clienteSeguro", AbstractWsClient.class).getStub()._getServiceClient()
				.getOptions();
		// The WS-Security client must store a neethi Policy under the "rampartPolicy" option.
		assertTrue(opciones.getProperty("rampartPolicy") instanceof Policy);
		assertEquals("usuario", opciones.getUserName());
		assertEquals("clave", opciones.getPassword());
	}
}
