/*
 * Adds JSF messages of error, info or warning severity to the current view. The text can be
 * literal, come from a resource bundle key with optional parameters, or come from a
 * FunctionalException. Every public method funnels into mostrar, which builds a FacesMessage and
 * adds it to the FacesContext taken from the ViewContext, under a component client ID or globally
 * when that ID is null. While keepMessages is true, mostrar also marks the flash to keep messages,
 * so they survive a redirect to the next request.
 */
package es.torrinix.sms.lobo2.web.jsf;

import es.torrinix.sms.lobo2.core.Lobo2Utils;
import es.torrinix.sms.lobo2.service.ViewContext;
import es.torrinix.sms.lobo2.service.exception.FunctionalException;
import es.torrinix.sms.lobo2.service.exception.ValidationException;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class MessagesController implements Serializable {
    public static final String INTERNO = "sms.message.error.interno";

    public static final String SUCCESS_OPERATION = "sms.message.info.mensajeExitoOperacion";

    private static final long serialVersionUID = 7327065024841612483L;

    /**
     * This is the source of the FacesContext used by mostrar. The no-argument constructor leaves
     * it null, so an instance must be built through the other constructor before any message is
     * shown.
     */
    private ViewContext viewContext;

    /**
     * Defaults to true. Setting it to false only stops mostrar from touching the flash; it does
     * not undo a keep flag already set earlier in the same request.
     */
    private boolean keepMessages = true;

    public MessagesController(ViewContext viewContext) {
        this();
        this.viewContext = viewContext;
    }

    public MessagesController() {
    }

    public boolean getKeepMessages() {
        return keepMessages;
    }

    public void setKeepMessages(boolean keepMessages) {
        this.keepMessages = keepMessages;
    }

    public void mostrarOperacionOk() {
        mostrarInfoByKey(SUCCESS_OPERATION);
    }

    public void mostrarErrorInterno() {
        mostrarErrorByKey(INTERNO);
    }

    /**
     * A UI key takes precedence: with one, the text comes from the bundle filled with the
     * exception's parameters. Without one (null), the raw exception message is shown.
     */
    private String getMessage(FunctionalException functionalException) {
        return functionalException.getMensajeUIKey() == null ? functionalException.getMessage()
                : getTexto(functionalException.getMensajeUIKey(), functionalException.getParams());
    }

    public void mostrarError(String componente, String mensaje) {
        mostrar(componente, mensaje, FacesMessage.SEVERITY_ERROR);
    }

    public void mostrarError(String mensaje) {
        mostrarError(null, mensaje);
    }

    public void mostrarErrorByKey(String key) {
        mostrarError(getTexto(key));
    }

    public void mostrarErrorByKey(String componente, String key) {
        mostrarError(componente, getTexto(key));
    }

    public void mostrarErrorByKeyParams(String key, String... params) {
        mostrarError(getTexto(key, params));
    }

    public void mostrarError(FunctionalException functionalException) {
        mostrar(null, getMessage(functionalException), FacesMessage.SEVERITY_ERROR);
    }

    /**
     * This reuses the FunctionalException overload of getMessage, so ValidationException must be a
     * subtype of FunctionalException.
     */
    public void mostrarError(ValidationException validacionException) {
        mostrar(null, getMessage(validacionException), FacesMessage.SEVERITY_ERROR);
    }

    public void mostrarInfo(String componente, String mensaje) {
        mostrar(componente, mensaje, FacesMessage.SEVERITY_INFO);
    }

    public void mostrarInfo(String texto) {
        mostrarInfo(null, texto);
    }

    public void mostrarInfoByKey(String key) {
        mostrarInfo(getTexto(key));
    }

    public void mostrarInfoByKey(String componente, String key) {
        mostrarInfo(componente, getTexto(key));
    }

    public void mostrarInfoByKeyParams(String key, String... params) {
        mostrarInfo(getTexto(key, params));
    }

    public void mostrarWarn(String componente, String mensaje) {
        mostrar(componente, mensaje, FacesMessage.SEVERITY_WARN);
    }

    public void mostrarWarn(String mensaje) {
        mostrarWarn(null, mensaje);
    }

    public void mostrarWarnByKey(String key) {
        mostrarWarn(getTexto(key));
    }

    public void mostrarWarnByKey(String componente, String key) {
        mostrarWarn(componente, getTexto(key));
    }

    public void mostrarWarnByKeyParams(String key, String... params) {
        mostrarWarn(getTexto(key, params));
    }

    /**
     * Shown as a global message, since no component ID is passed.
     */
    public void mostrarWarn(FunctionalException functionalException) {
        mostrarWarn(getMessage(functionalException));
    }

    /**
     * Looks the key up through Lobo2Utils' resource bundle access; the overload below also
     * substitutes parameters.
     */
    private String getTexto(String key) {
        return Lobo2Utils.getMessageFromResourceBundle(key);
    }

    private String getTexto(String key, Object[] params) {
        return Lobo2Utils.getMessageFromResourceBundle(key, params);
    }

    private void mostrar(String componente, String mensaje, FacesMessage.Severity tipo) {
        FacesContext context = viewContext.getFacesContext();
        FacesMessage message = new FacesMessage();

        message.setSeverity(tipo);
        // Only the summary is set; the detail is left unset.
        message.setSummary(mensaje);
        if (keepMessages) {
            context.getExternalContext().getFlash().setKeepMessages(keepMessages);
        }
        context.addMessage(componente, message);
    }
}
