/*
 * Checked exception carrying a log message, a UI message key with its parameters, and an
 * ExceptionCategoryConfiguration that ExceptionHandler reads to decide how to log it. The public
 * constructors are deprecated in favour of the nested Builder. The Builder starts at the ERROR
 * configuration, can be changed with its with* methods, and then build passes everything to the
 * five-argument constructor. seMuestraPorLog, seMuestraTraza and getNombreCategoria all delegate
 * to the configuration.
 */
package es.torrinix.sms.lobo2.service.exception;

public class FunctionalException extends Exception {

    private final String mensajeUIKey;
    /**
     * Arguments for the UI message key, stored as given without copying; null when never set.
     */
    private final Object[] params;
    /**
     * Never null-checked; a null value makes the three query methods below throw
     * NullPointerException.
     */
    private final ExceptionCategoryConfiguration configuracionCategoria;

    /**
     * @deprecated Use {@link Builder}.
     */
    @Deprecated
    public FunctionalException(final String mensaje, final String mensajeUIKey, final Object[] params,
                    final ExceptionCategoryConfiguration configuracionCategoria, final Throwable cause) {
        super(mensaje, cause);
        this.mensajeUIKey = mensajeUIKey;
        this.params = params;
        this.configuracionCategoria = configuracionCategoria;
    }

    /**
     * @deprecated Use {@link Builder}.
     */
    @Deprecated
    public FunctionalException(final String mensaje, final String mensajeUIKey,
                    final ExceptionCategoryConfiguration configuracionCategoria) {
        super(mensaje);
        this.params = null;
        this.mensajeUIKey = mensajeUIKey;
        this.configuracionCategoria = configuracionCategoria;
    }

    /**
     * @deprecated Use {@link Builder}.
     */
    @Deprecated
    public FunctionalException(final String mensaje, final String mensajeUIKey,
                    final ExceptionCategoryConfiguration configuracionCategoria, final Throwable cause) {
        super(mensaje, cause);
        this.mensajeUIKey = mensajeUIKey;
        this.params = null;
        this.configuracionCategoria = configuracionCategoria;
    }

    /**
     * These overloads only preset constructor values; each value can still be replaced through the
     * with* methods.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(final String mensaje) {
        return new Builder(mensaje);
    }

    public static Builder builder(final String mensaje, final Throwable cause) {
        return new Builder(mensaje, cause);
    }

    public static Builder builder(final String mensaje, final String mensajeUIKey, final Throwable cause) {
        return new Builder(mensaje, mensajeUIKey, cause);
    }

    public static class Builder {
        private String mensajeUIKey;
        private Object[] params;
        /**
         * Defaults to ERROR, so an exception built without choosing a category is logged at error
         * level with its stack trace.
         */
        private ExceptionCategoryConfiguration configuracionCategoria= ExceptionCategoryConfiguration.ERROR;
        private String mensaje;
        private Throwable cause;

        private Builder() {
        }

		private Builder(String mensaje) {
			this.mensaje = mensaje;
		}

		private Builder(String mensaje, final Throwable cause) {
			this.mensaje = mensaje;
            this.cause = cause;
		}

        private Builder(String mensaje, final String mensajeUIKey, final Throwable cause) {
            this.mensaje = mensaje;
            this.mensajeUIKey = mensajeUIKey;
            this.cause = cause;
        }

        public Builder withMensaje(final String mensaje) {
            this.mensaje = mensaje;
            return this;
        }

        public Builder withMesajeUIKey(final String mensajeUIKey) {
			this.mensajeUIKey = mensajeUIKey;
			return this;
		}

        /**
         * The array is kept by reference, so later changes to it show up in the built exception.
         */
        public Builder withMensajeParams(final Object[] params) {
			this.params = params;
			return this;
		}

        public Builder withConfiguracionCategoria(
				final ExceptionCategoryConfiguration configuracionCategoria) {
			this.configuracionCategoria = configuracionCategoria;
			return this;
		}

        public Builder withCategoriaInfo() {
			this.configuracionCategoria = ExceptionCategoryConfiguration.INFO;
			return this;
		}

        public Builder withCategoriaWarn() {
            this.configuracionCategoria = ExceptionCategoryConfiguration.WARN;
            return this;
        }

        public Builder withCategoriaDebug() {
            this.configuracionCategoria = ExceptionCategoryConfiguration.DEBUG;
            return this;
        }

        /**
         * Selects a configuration with logging off, so ExceptionHandler.tratar does nothing for
         * the built exception.
         */
        public Builder withNoLogable() {
            this.configuracionCategoria = ExceptionCategoryConfiguration.NO_LOGABLE;
            return this;
        }

        public Builder withCause(final Throwable cause) {
            this.cause = cause;
            return this;
        }

        /**
         * Each call creates a new exception from the current builder state, so one builder can
         * produce several exceptions.
         */
        public FunctionalException build() {
            return new FunctionalException(mensaje, mensajeUIKey, params, configuracionCategoria, cause);
        }
    }

    public boolean seMuestraPorLog() {
        // Auto-unboxes the flag; the shared constants and factories never hold null here.
        return configuracionCategoria.getMostrarPorLog();
    }

    public boolean seMuestraTraza() {
        return configuracionCategoria.getMostrarStackTrace();
    }

    public String getNombreCategoria() {
        // For example, WARN becomes "warn", the Log method name that ExceptionHandler looks up;
        // under NO_LOGABLE there is no category, and this throws NullPointerException.
        return configuracionCategoria.getCategoria().name().toLowerCase();
    }

    public String getMensajeUIKey() {
        return mensajeUIKey;
    }

    public Object[] getParams() {
        return params;
    }

    public ExceptionCategoryConfiguration getConfiguracionCategoria() {
        return configuracionCategoria;
    }

}
