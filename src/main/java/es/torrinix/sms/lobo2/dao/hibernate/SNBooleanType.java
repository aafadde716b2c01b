package es.torrinix.sms.lobo2.dao.hibernate;

import org.hibernate.type.BooleanType;
import org.hibernate.type.descriptor.java.BooleanTypeDescriptor;
import org.hibernate.type.descriptor.sql.CharTypeDescriptor;

/**
 * Clase que implementa un booleano en base de datos con caracteres S (true) y N (false).
 */
public class SNBooleanType extends BooleanType {

    public static final char TRUE = 'S';
    public static final char FALSE = 'N';

    /**
     * Constructor de la clase.
     */
    public SNBooleanType() {
        // Stored as a single CHAR column: 'S' reads as true and 'N' reads as false.
        super(CharTypeDescriptor.INSTANCE, new BooleanTypeDescriptor(TRUE, FALSE));
    }

}
