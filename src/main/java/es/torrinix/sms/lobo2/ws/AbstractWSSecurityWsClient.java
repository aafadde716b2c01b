/*
 * Sets up WS-Security for an Axis2 client. It loads policy.xml from the classpath as a Neethi
 * Policy and sets it as the "rampartPolicy" option. It then sets the configured username and
 * password on the options, even when they are empty.
 */
package es.torrinix.sms.lobo2.ws;

import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axis2.client.Options;
import org.apache.neethi.Policy;
import org.apache.neethi.PolicyEngine;

public abstract class AbstractWSSecurityWsClient extends AbstractWsClient {

	@Override
	protected void establecerAuthenticationOptions(Options options) {
		try {
			options.setProperty("rampartPolicy", loadPolicy("policy.xml"));
		} catch (final XMLStreamException e) {
			// A parse failure surfaces as IllegalStateException, which makes init() fail.
			throw new IllegalStateException("Error leyendo fichero rampart");
		}
		options.setUserName(getProperty(KEY_USERNAME));
		options.setPassword(getProperty(KEY_PASSWORD));

	}

	private Policy loadPolicy(final String name) throws XMLStreamException {
		final ClassLoader loader = getClass().getClassLoader();
		// The file is loaded through this class's class loader by a bare name, so it must sit at
		// the classpath root.
		final InputStream resource = loader.getResourceAsStream(name);
		final StAXOMBuilder builder = new StAXOMBuilder(resource);
		return PolicyEngine.getPolicy(builder.getDocumentElement());
	}

}
