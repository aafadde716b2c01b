/*
 * Validation failures that ExceptionHandler never logs: every constructor fixes the NO_LOGABLE
 * configuration and null message parameters, varying only the message, the UI key and the cause.
 */
package es.torrinix.sms.lobo2.service.exception;

public class ValidationException extends FunctionalException {

	public ValidationException(String mensaje) {
		super(mensaje, null, null, ExceptionCategoryConfiguration.NO_LOGABLE, null);
	}

	public ValidationException(String mensaje, String mensajeUIKey) {
        super(mensaje, mensajeUIKey, null, ExceptionCategoryConfiguration.NO_LOGABLE, null);
    }

    public ValidationException(String mensaje, String userMessageKey,
                    Throwable causa) {
        super(mensaje, userMessageKey, null, ExceptionCategoryConfiguration.NO_LOGABLE, causa);
    }

    public ValidationException(String mensaje, Throwable causa) {
        super(mensaje, null, null, ExceptionCategoryConfiguration.NO_LOGABLE, causa);
    }

}
