/*
 * Log levels whose lowercased names select the Log method to call.
 */
package es.torrinix.sms.lobo2.service.exception;

public enum ExceptionCategory {
	ERROR, WARN, INFO, DEBUG
}
