/*
 * Adds an Axis2 HTTP authenticator built from the username and password properties under the
 * client's configuration root. It does so only when both values are non-empty; otherwise the
 * options get no authenticator.
 */
package es.torrinix.sms.lobo2.ws;

import org.apache.axis2.client.Options;
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractHttpAuthenticatorWsClient extends
		AbstractWsClient {

	@Override
	protected void establecerAuthenticationOptions(Options options) {
		if (!StringUtils.isEmpty(getProperty(KEY_USERNAME))
				&& !StringUtils.isEmpty(getProperty(KEY_PASSWORD))) {
			final HttpTransportProperties.Authenticator auth = new HttpTransportProperties.Authenticator();
			auth.setUsername(getProperty(KEY_USERNAME));
			auth.setPassword(getProperty(KEY_PASSWORD));
			// Preemptive mode sends the credentials with the first request instead of waiting for
			// the server's challenge.
			auth.setPreemptiveAuthentication(true);
			options.setProperty(HTTPConstants.AUTHENTICATE, auth);
		}
	}

}
