package es.torrinix.sms.lobo2.security.cas;

import java.util.ArrayList;
import java.util.List;

import org.jasig.cas.client.validation.Assertion;
import org.springframework.security.cas.userdetails.AbstractCasAssertionUserDetailsService;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.util.Assert;

/**
 * Turns the CAS assertion into a UserDetails. Roles come only from the configured attribute names,
 * optionally filtered and stripped by codigoAplicacion.
 */
public class SesamoGrantedAuthorityUserDetailsService extends AbstractCasAssertionUserDetailsService {

    /* Constants */
	
    private static final String NON_EXISTENT_PASSWORD_VALUE = "NO_PASSWORD";

    /*
     * Array of user groups (attributes) existing among those received by the CAS ticket
     * that will be used as roles in the application
     */
    private String[] attributes;

    /* Should we convert the granted authority to upper case? */
    private boolean convertToUpperCase = true;

    /* Código de aplicación COLE */
    private String codigoAplicacion;
	
    /**
     * Leaves attributes unset, so they must be supplied before loadUserDetails runs.
     */
    public SesamoGrantedAuthorityUserDetailsService() {
    	super();
    }
    
    /**
     * Constructor with the CAS ticket group attributes (user roles) which will be transformed in granted authorities for the user.
     * @param attributes
     */
    public SesamoGrantedAuthorityUserDetailsService(final String[] attributes) {
        Assert.notNull(attributes, "attributes cannot be null.");
        Assert.isTrue(attributes.length > 0, "At least one attribute is required to retrieve roles from.");

        this.attributes = attributes;
    }
   

	@Override
    protected UserDetails loadUserDetails(final Assertion assertion) {
        final List<GrantedAuthority> grantedAuthorities = new ArrayList<>();

        // Attribute names missing from the assertion are skipped, so an assertion with none of
        // them yields a user with no authorities.
        for (final String attribute : this.attributes) {
            final Object value = assertion.getPrincipal().getAttributes().get(attribute);

            if (value != null) {
                // A multi-valued attribute arrives as a List; each element is filtered and
                // converted on its own.
                if (value instanceof List) {
                    for(Object rol : (List<?>)value) {
                    	// The prefix check runs on the raw value, before any upper-casing, so it
                    	// is case-sensitive against codigoAplicacion.
                    	if(esRolValido(rol.toString())) {
                    		grantedAuthorities.add(this.buildGrantedAuthority(rol));
                    	}
                    }
                } else if(esRolValido(value.toString())) {
                    grantedAuthorities.add(this.buildGrantedAuthority(value));
                }
            }
        }

        // CAS has already authenticated the user, so the password is a fixed constant and all
        // account flags are true.
        return new User(assertion.getPrincipal().getName(), NON_EXISTENT_PASSWORD_VALUE, true, true, true, true, grantedAuthorities);
    }

    /**
     * Builds the GrantedAuthority object based on the attributes supplied in the assertion
     * @param attribute
     * @return {@link SimpleGrantedAuthority}
     */
    private SimpleGrantedAuthority buildGrantedAuthority(final Object attribute) {
    	// Eliminamos del rol el "prefijo" código aplicación
        return new SimpleGrantedAuthority(this.convertToUpperCase ? eliminaPrefijoAplicacion(attribute.toString().toUpperCase()) : eliminaPrefijoAplicacion(attribute.toString()));
    }
    
    /**
     * A null codigoAplicacion turns off both the prefix filter and the prefix removal.
     */
    private boolean esNecesarioFiltrado() {
    	return codigoAplicacion != null;
    }

    /**
     * Validates the passed role from COLE by code application
     * @param rol
     * @return True if the passed role belongs to the code application
     */
    private boolean esRolValido(String rol) {
    	// Sin código de aplicación no se filtra ningún rol
    	if (!esNecesarioFiltrado())
    		return true;
    	// Es válido si el rol empieza por el código de aplicación
    	if (rol.length() >= codigoAplicacion.length())
    		return rol.substring(0, codigoAplicacion.length()).equals(codigoAplicacion);
    	else
    		return false;
    }
    
    /**
     * Removes the code application from the role
     * @param rol Original role
     * @return Role modified 
     */
    private String eliminaPrefijoAplicacion(String rol) {
    	// Si el rol proviene de COLE
    	if (esNecesarioFiltrado()) {
    		// Drops the code plus one separator character. With code "ABC", "ABC_ADMIN" becomes
    		// "ADMIN", so roles must carry a separator after the code.
    		return rol.substring(codigoAplicacion.length()+1, rol.length());
    	}
    	else
    		return rol;
    }

    /**
     * Sets whether the converting to uppercase must be done
     * @param convertToUpperCase true if we have to convert the role to uppercase.
     */
    public void setConvertToUpperCase(final boolean convertToUpperCase) {
        this.convertToUpperCase = convertToUpperCase;
    }

    public String getCodigoAplicacion() {
		return codigoAplicacion;
	}

	public void setCodigoAplicacion(String codigoAplicacion) {
		this.codigoAplicacion = codigoAplicacion;
	}

}
