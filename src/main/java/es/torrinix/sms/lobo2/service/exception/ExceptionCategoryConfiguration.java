/*
 * Fixed settings that decide whether a FunctionalException is logged, whether its stack trace goes
 * with it, and at which level. Shared constants cover the common cases. The static factories build
 * variants with a chosen stack-trace flag. Every instance except NO_LOGABLE has logging switched
 * on, and nothing changes an instance after construction because there are no setters.
 */
package es.torrinix.sms.lobo2.service.exception;

public class ExceptionCategoryConfiguration {
    
    /**
     * Only ERROR includes the stack trace by default; WARN, INFO and DEBUG log just the message.
     */
    public static final ExceptionCategoryConfiguration ERROR = error(Boolean.TRUE);
    public static final ExceptionCategoryConfiguration WARN = warn(Boolean.FALSE);
    public static final ExceptionCategoryConfiguration INFO = info(Boolean.FALSE);
    public static final ExceptionCategoryConfiguration DEBUG = debug(Boolean.FALSE);
    /**
     * ExceptionHandler checks the log flag first, so it never reads this null category;
     * FunctionalException.getNombreCategoria would throw NullPointerException for it.
     */
    public static final ExceptionCategoryConfiguration NO_LOGABLE =
                    new ExceptionCategoryConfiguration(Boolean.FALSE, Boolean.FALSE, null);

    private Boolean mostrarPorLog;
    private Boolean mostrarStackTrace;
    private ExceptionCategory categoria;

    /**
     * Private, so instances come only from the constants and factories in this class.
     */
    private ExceptionCategoryConfiguration(final Boolean mostrarPorLog, final Boolean mostrarStackTrace,
                                                               final ExceptionCategory categoria) {
        this.mostrarPorLog = mostrarPorLog;
        this.mostrarStackTrace = mostrarStackTrace;
        this.categoria = categoria;
    }

    /**
     * The primitive parameter is boxed into the Boolean field, so factory-built settings never
     * hold a null flag.
     */
    public static final ExceptionCategoryConfiguration error(final boolean mostrarStackTrace) {
        return new ExceptionCategoryConfiguration(Boolean.TRUE, mostrarStackTrace, ExceptionCategory.ERROR);
    }

    public static final ExceptionCategoryConfiguration info(final boolean mostrarStackTrace) {
        return new ExceptionCategoryConfiguration(Boolean.TRUE, mostrarStackTrace, ExceptionCategory.INFO);
    }

    public static final ExceptionCategoryConfiguration warn(final boolean mostrarStackTrace) {
        return new ExceptionCategoryConfiguration(Boolean.TRUE, mostrarStackTrace, ExceptionCategory.WARN);
    }

    public static final ExceptionCategoryConfiguration debug(final boolean mostrarStackTrace) {
        return new ExceptionCategoryConfiguration(Boolean.TRUE, mostrarStackTrace, ExceptionCategory.DEBUG);
    }

    public Boolean getMostrarPorLog() {
                    return mostrarPorLog;
    }

    public Boolean getMostrarStackTrace() {
                    return mostrarStackTrace;
    }

    public ExceptionCategory getCategoria() {
                    return categoria;
    }




}
