/*
 * Declares request and view helpers for JSF pages: access to the servlet request and faces
 * context, redirects, client address lookup, request parameters, cookies and marking validation as
 * failed.
 */
package es.torrinix.sms.lobo2.service;

import java.io.IOException;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public interface ViewContext
{
    HttpServletRequest getHttpRequest();
    FacesContext getFacesContext();
    /**
     * Returns the proxy forwarding header value.
     */
    String obtenerXForwardedFor();
    ExternalContext getExternalContext();
    void redirigir(String aUrl) throws IOException;
    void redirigirUrlExterna(String aUrl) throws IOException;
    /**
     * Client address, taken from the forwarding header when present.
     */
    String getRemoteAddr();
    /**
     * Address of the directly connected peer.
     */
    String getRealRemoteAddr();
    String getRequestParam(String aName);
    String getUrlApp();
    boolean isPostBack() ;
    void addCookie( String aName, String aValue, Map<String,Object> aProperties );
	Cookie getCookie(String name);
	void deleteCookie(String name);
	void establecerValidacionFallida();
}
