/*
 * Implements the view helpers on top of the injected servlet request and the current JSF
 * FacesContext, so most methods assume they run inside a JSF request thread. Cookie deletion reads
 * the request cookie map, then writes an expiring response cookie through addCookie.
 */
package es.torrinix.sms.lobo2.service;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ViewContextImpl implements ViewContext, Serializable
{
	/**
	 * Injected by Spring; every header and address method reads from it.
	 */
	@Autowired
    private HttpServletRequest request;
	
	public HttpServletRequest getHttpRequest() {
		return request;
	}

	public FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	public boolean isPostBack() {
        FacesContext fc = getFacesContext();
        // Outside a JSF request there is no current context, so this reports false.
        if ( fc == null )
            return false;

        return fc.isPostback();
    }

	public ExternalContext getExternalContext() {
		return FacesContext.getCurrentInstance().getExternalContext();
	}

	public void redirigir(String aUrl) throws IOException {
		// The path is relative to the application: with context path "/app" and aUrl
		// "/inicio.xhtml" the browser is sent to "/app/inicio.xhtml".
		getExternalContext().redirect( getExternalContext().getRequestContextPath() + aUrl);
	}
	
	/**
	 * The URL is used as given, without the context path.
	 */
	public void redirigirUrlExterna(String aUrl) throws IOException {
		getExternalContext().redirect(aUrl);
	}

    public String obtenerXForwardedFor() {
        String lValor = getHttpRequest().getHeader("X-Forwarded-For");
        // Values longer than 200 characters are cut to 200, ending with "..."; a missing header
        // stays null.
        return StringUtils.abbreviate(lValor,200);
    }

	@Override
	public String getRemoteAddr() {
		String xForwardedFor = getHttpRequest().getHeader("X-Forwarded-For");
		if(StringUtils.isNotBlank(xForwardedFor)) // proxies only:
		    return xForwardedFor.split("\\s*,\\s*", 2)[0];
		else
			return getHttpRequest().getRemoteAddr();
		
	}

	@Override
	public String getRealRemoteAddr() {
		return getHttpRequest().getRemoteAddr();
	}

	@Override
	public String getRequestParam(String name) {
		Map<String, String> parameterMap = getExternalContext().getRequestParameterMap();
		return parameterMap.get(name);
	}
	
	@Override
	public String getUrlApp() {
		FacesContext fc = FacesContext.getCurrentInstance();
		ExternalContext ec = fc.getExternalContext();
		// Host header plus context path, without a scheme, for example "example.org:8080/app".
		return ec.getRequestHeaderMap().get("host")+ec.getRequestContextPath();
	}

	public void addCookie( String aName, String aValue, Map<String,Object> aProperties ) {
	    getExternalContext().addResponseCookie( aName, aValue, aProperties );
	}

	@Override
	public Cookie getCookie(String name) {
		Map<String,Object> cookies = getExternalContext().getRequestCookieMap();
		return (Cookie) cookies.get( name );
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void deleteCookie(String name) {
		// A response cookie is written only when the browser sent a cookie with that name.
		Cookie cookie = getCookie(name);
		if(cookie!=null)
		{
			// An empty value with maxAge 0 on path "/" makes the browser drop the cookie.
			Map prop = new HashMap();
			prop.put("path", "/");
			prop.put("maxAge", 0);
			addCookie(name, "", prop);
		}
		
	}

	@Override
	public void establecerValidacionFallida() {
		// Signals to JSF that validation failed for the current request.
		getFacesContext().validationFailed();		
	}
	   
}
