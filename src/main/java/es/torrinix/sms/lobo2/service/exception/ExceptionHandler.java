/*
 * Logs FunctionalExceptions according to their category configuration, using the commons-logging
 * Log of whichever class called the handler. tratar checks the log flag and then picks the Log
 * method by reflection. The method name is the lowercased category, with either a message-only or
 * a message-plus-Throwable signature. The logger is resolved again on every call by walking the
 * current thread's stack past this class's own frames.
 */
package es.torrinix.sms.lobo2.service.exception;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Controller;
import org.springframework.util.ReflectionUtils;

@Controller
public class ExceptionHandler implements Serializable {
	
	public void tratar(FunctionalException e) {
		tratar(e.getMessage(), e);
	}

	public void tratar(String mensaje, FunctionalException e) {
		if (e.seMuestraPorLog()) {
			// The stack trace is passed to the logger only when the configuration asks for it.
			if (e.seMuestraTraza()) {
				invocarLoggerTraceable(mensaje, e);
			} else {
				invocarLoggerNoTraceable(mensaje, e);
			}
		}

	}

	private void invocarLoggerNoTraceable(final String mensajeLog, FunctionalException e) {
		// For example, category WARN gives findMethod(Log.class, "warn", Object.class), which is
		// Log.warn(Object).
		Method metodo = ReflectionUtils.findMethod(Log.class, e.getNombreCategoria(), Object.class);
		ReflectionUtils.invokeMethod(metodo, getLogger(), mensajeLog);
	}

	private void invocarLoggerTraceable(final String mensajeLog, final FunctionalException e) {
		Method metodo = ReflectionUtils.findMethod(Log.class, e.getNombreCategoria(), Object.class, Throwable.class);
		ReflectionUtils.invokeMethod(metodo, getLogger(), mensajeLog, e);
	}

	private Log getLogger() {
		return LogFactory.getLog(obtenerClaseInvocadora());
	}

	private Class<?> obtenerClaseInvocadora() {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Index 0 is usually the Thread.getStackTrace frame itself, which would otherwise match as
		// a foreign class.
		for (int i = 1; i < stackTraceElements.length; i++) {
			if (noEsTrazaDeEstaClase(stackTraceElements[i])) {
				try {
					return Class.forName(stackTraceElements[i].getClassName());
				} catch (ClassNotFoundException e) {
					throw new RuntimeException("No se encontró: " + stackTraceElements[i].getClassName());
				}
			}
		}

		throw new RuntimeException("No se puedo obtener la clase invocadora dentro de la pila de trazas");
	}

	private boolean noEsTrazaDeEstaClase(StackTraceElement stackTraceElement) {
		// Compares exact class names, so only frames declared in this class are skipped.
		return !stackTraceElement.getClassName().equals(this.getClass().getName());
	}
	
}
