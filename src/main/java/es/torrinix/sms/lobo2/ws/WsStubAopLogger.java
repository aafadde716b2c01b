/*
 * A Spring AOP aspect that logs calls to public methods of classes whose names end in Stub, in any
 * package under sms. Each call gets an info line before it and an "OK" line after a normal return.
 * At debug level, a single argument and a non-null result are logged too.
 */
package es.torrinix.sms.lobo2.ws;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class WsStubAopLogger {
    private static final int RETURN_MESSAGE_MAX_LENGTH = 50000;

    private static final Log LOGGER = LogFactory.getLog(WsStubAopLogger.class);

    @Before(value = "execution(public * sms..*Stub.*(..))")
    public void mostrarPeticionEnElLog(final JoinPoint jp) throws Throwable {
        final String operacion = jp.getSignature().toShortString();
        LOGGER.info(operacion + "...");
        // The request is logged only when the call has exactly one argument; calls with zero or
        // several arguments log just the operation name.
        if (LOGGER.isDebugEnabled() && jp.getArgs().length == 1) {
            LOGGER.debug(operacion + " - Request:\n" + jp.getArgs()[0]);
        }
    }

    /**
     * AfterReturning does not fire when the method throws, so a failed call leaves only the
     * opening "..." line.
     */
    @AfterReturning(pointcut = "execution(public * sms..*Stub.*(..))", returning = "returnValue")
    public void mostrarRespuestaEnElLog(final JoinPoint jp,
            final Object returnValue) throws Throwable {
        final String operacion = jp.getSignature().toShortString();
        if (LOGGER.isDebugEnabled() && returnValue != null) {
            LOGGER.debug(this.buildReturnMessage(returnValue, operacion));
        }
        LOGGER.info(operacion + "... OK");
    }

    protected String buildReturnMessage(final Object returnValue,
            final String operacion) {
        final StringBuilder returnMessage = new StringBuilder(
                operacion + " - Response:\n");
        // Results of 50000 characters or more are cut short. For example, a 60000-character result
        // logs its first 49999 characters followed by "...[truncated]".
        if (returnValue.toString().length() < RETURN_MESSAGE_MAX_LENGTH) {
            returnMessage.append(returnValue.toString());
        } else {
            returnMessage.append(returnValue.toString().substring(0,
                    RETURN_MESSAGE_MAX_LENGTH - 1));
            returnMessage.append("\n...[truncated]");
        }
        return returnMessage.toString();
    }
}
