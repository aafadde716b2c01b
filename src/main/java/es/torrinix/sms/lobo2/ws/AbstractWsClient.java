/*
 * Base for Spring-managed Axis2 clients. After injection, init() builds an Options object from
 * properties named under the subclass's configuration root. It then lets the subclass add
 * authentication and installs the options on the subclass's stub. Each transport property is
 * applied only when non-empty; otherwise Axis2's default stays in place.
 */
package es.torrinix.sms.lobo2.ws;

import es.torrinix.sms.lobo2.service.Lobo2PropertyPlaceholderConfigurer;

import javax.annotation.PostConstruct;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.Stub;
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractWsClient {

    protected static final String KEY_USERNAME = "username";
    protected static final String KEY_PASSWORD = "password";
    protected static final String KEY_ENDPOINTURL = "endpoint.url";

    protected static final String KEY_HTTPVERSION = "http.version";
    protected static final String KEY_HTTPCHUNKED = "http.chunked";
    protected static final String KEY_TIMEOUT = "time.out.in.seconds";

    /**
     * Every setting is read through this bean, so init() depends on the injection having happened
     * first.
     */
    @Autowired
    protected Lobo2PropertyPlaceholderConfigurer smsPropertyPlaceholderConfigurer;

    protected abstract Stub getStub();

    protected abstract String getConfigurationKeyRoot();

    protected abstract void establecerAuthenticationOptions(Options options);

    @PostConstruct
    public void init() throws AxisFault {
        final Options options = new Options();

        // Without an endpoint URL, no target address is set on these options.
        if (!StringUtils.isEmpty(getProperty(KEY_ENDPOINTURL))) {
            final EndpointReference targetEPR = new EndpointReference(getProperty(KEY_ENDPOINTURL));
            options.setTo(targetEPR);
        }

        if (!StringUtils.isEmpty(getProperty(KEY_HTTPVERSION))) {
            options.setProperty(HTTPConstants.PROTOCOL_VERSION,
                    getProperty(KEY_HTTPVERSION));
        }
        if (!StringUtils.isEmpty(getProperty(KEY_HTTPCHUNKED))) {
            options.setProperty(HTTPConstants.CHUNKED,
                    getProperty(KEY_HTTPCHUNKED));
        }
        if (!StringUtils.isEmpty(getProperty(KEY_TIMEOUT))) {
            // The property is in seconds, so "30" becomes 30000 ms. A non-numeric value throws
            // NumberFormatException out of init().
            options.setTimeOutInMilliSeconds(Long
                    .parseLong(getProperty(KEY_TIMEOUT))
                    * 1000);
        }

        // The authentication hook runs after the transport settings and works on the same Options.
        // setOptions then replaces whatever options the stub's service client held.
        this.establecerAuthenticationOptions(options);
        getStub()._getServiceClient().setOptions(options);
    }

    protected String getProperty(final String key) {
        // The key is the root, a dot and the suffix: root "a.b" with KEY_TIMEOUT reads
        // "a.b.time.out.in.seconds".
        return this.smsPropertyPlaceholderConfigurer
                .getProperty(this.getConfigurationKeyRoot() + "." + key);
    }

}
