/*
 * Servlet filter that puts the user name, a shortened session id, the application code and the
 * client IP into the SLF4J MDC while each request runs, so log lines written during the chain can
 * include them. init must run first, because it stores the FilterConfig and rejects a missing or
 * unconfigured codApp parameter. doFilter fills the four keys and passes the request on. It then
 * removes the keys in a finally block so they do not carry over to the next request on the same
 * thread.
 */
package es.torrinix.sms.lobo2.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;

public class MDCFilter implements Filter {
	private static final String REGEX_STRING_SEPARADA_POR_COMAS = "\\s*,\\s*";
	
	private static final String USUARIO_ANONYM = "anonym";
	
	private static final String COD_APP = "codApp";
    private static final String COD_APP_PARAM_FILTER_CONFIG = "codApp";
	private static final String USER_NAME = "userName";
	private static final String ID_SESSION= "idSession";
	private static final String IP_CLIENT= "ipClient";
    
    private FilterConfig filterConfig=null;


	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		try {
			
			// Requests without an authenticated principal are tagged as anonym.
			if (existeUsuarioLogado(request)
					) {
				MDC.put(USER_NAME,  recuperarUsuarioLogado(request));
			} else {
				MDC.put(USER_NAME, USUARIO_ANONYM);
			}
			// getSession() creates a session when none exists, so every request passing through
			// here ends up with one.
			MDC.put(ID_SESSION, recuperarIdSesion(request));
			MDC.put(COD_APP, filterConfig.getInitParameter(COD_APP_PARAM_FILTER_CONFIG));
			MDC.put(IP_CLIENT,getRemoteAddr(request));
			chain.doFilter(request, response);
		} finally {
			MDC.remove(USER_NAME);
			MDC.remove(ID_SESSION);
			MDC.remove(COD_APP);
			MDC.remove(IP_CLIENT);
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
        // A value equal to the parameter name itself, "codApp", is treated as an unconfigured
        // placeholder.
        if (filterConfig.getInitParameter(COD_APP_PARAM_FILTER_CONFIG) == null
                        || filterConfig.getInitParameter(COD_APP_PARAM_FILTER_CONFIG).equals(COD_APP_PARAM_FILTER_CONFIG)) {
            throw new RuntimeException("Es necesario configurar el filtro MDCFilter."
			+ " Establecer en web.xml el nombre de la aplicación en acceso");
		}
	}

	/*
	 * Aprovechamos el método para recuperar la ip del cliente
	 */
	public String getRemoteAddr(ServletRequest request) {
		String remoteAddr = ((HttpServletRequest)request).getHeader("X-Forwarded-For");
	    if (StringUtils.isNotBlank(remoteAddr)) {
	        /*
	         * X-Forwarded-For: client, proxy1, proxy2 ...
	         */
	        remoteAddr = remoteAddr.split(REGEX_STRING_SEPARADA_POR_COMAS, 2)[0];
	    } else {
	        remoteAddr = ((HttpServletRequest)request).getRemoteAddr();
	    }
	 
	    return remoteAddr;
	}
	
	@Override
	public void destroy() {

	}
	
	private String recuperarUsuarioLogado(final ServletRequest request) {
		return  ((HttpServletRequest)request).getUserPrincipal().getName();
	}
	
	private String recuperarIdSesion(final ServletRequest request) {
		// Only the first four characters of the session id go to the log; substring throws
		// StringIndexOutOfBoundsException for a shorter id.
		return ((HttpServletRequest)request).getSession().getId().substring(0, 4);
	}
	
	
    private boolean existeUsuarioLogado(final ServletRequest request) {
        return ((HttpServletRequest)request).getUserPrincipal() != null;
    }

}
