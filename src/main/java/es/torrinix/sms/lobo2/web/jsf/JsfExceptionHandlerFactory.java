package es.torrinix.sms.lobo2.web.jsf;

import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerFactory;

/**
 * Factoría que instala {@link JsfExceptionHandler} sobre el manejador de la factoría padre. Se declara en
 * faces-config.xml como <code>exception-handler-factory</code>.
 */
public class JsfExceptionHandlerFactory extends ExceptionHandlerFactory {

	private final ExceptionHandlerFactory parent;

	public JsfExceptionHandlerFactory(final ExceptionHandlerFactory parent) {
		this.parent = parent;
	}

	@Override
	public ExceptionHandlerFactory getWrapped() {
		return this.parent;
	}

	@Override
	public ExceptionHandler getExceptionHandler() {
		return new JsfExceptionHandler(this.parent.getExceptionHandler());
	}
}
