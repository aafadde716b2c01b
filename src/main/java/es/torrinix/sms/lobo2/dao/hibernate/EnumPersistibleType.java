/*
 * Maps an enum implementing EnumPersistible to one VARCHAR column holding its getId() string, with
 * the enum class taken from the enumClass mapping parameter. setParameterValues must run first,
 * because enumClass stays null until then and returnedClass and nullSafeGet depend on it. Reads
 * scan the constants for a matching id; writes store the id or SQL NULL.
 */
package es.torrinix.sms.lobo2.dao.hibernate;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.internal.util.ReflectHelper;
import org.hibernate.usertype.ParameterizedType;
import org.hibernate.usertype.UserType;

/**
 * Tipo de Hibernate que guarda en una columna VARCHAR el identificador ({@link EnumPersistible#getId()}) de un
 * enum. El parámetro <code>enumClass</code> indica la clase del enum.
 */
public class EnumPersistibleType implements UserType, ParameterizedType {

    private static final String ENUM_CLASS = "enumClass";

    private Class<? extends Enum<?>> enumClass;

    @SuppressWarnings("unchecked")
    @Override
    public void setParameterValues(Properties parameters) {
        String nombreClase = parameters.getProperty(ENUM_CLASS);
        try {
            enumClass = ReflectHelper.classForName(nombreClase);
        } catch (ClassNotFoundException e) {
            throw new HibernateException("No se encontró la clase del enum: " + nombreClase, e);
        }
    }

    @Override
    public int[] sqlTypes() {
        return new int[] { Types.VARCHAR };
    }

    @Override
    public Class<?> returnedClass() {
        return enumClass;
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SessionImplementor session, Object owner)
            throws SQLException {
        String id = rs.getString(names[0]);
        // Both SQL NULL and an empty string read back as null, so an empty id is never matched
        // against a constant.
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        for (Enum<?> valor : enumClass.getEnumConstants()) {
            // Linear scan in declaration order: a stored "A" returns the first constant whose
            // getId() is "A", so with duplicate ids the earlier one wins; the cast fails if the
            // enum does not implement EnumPersistible.
            if (id.equals(((EnumPersistible) valor).getId())) {
                return valor;
            }
        }
        // An id with no matching constant aborts the load instead of yielding null.
        throw new HibernateException("No existe un valor de " + enumClass.getName() + " con id " + id);
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SessionImplementor session)
            throws SQLException {
        if (value == null) {
            st.setNull(index, Types.VARCHAR);
        } else {
            // Writes only the id, so renaming or reordering constants leaves stored rows readable
            // as long as ids are kept.
            st.setString(index, ((EnumPersistible) value).getId());
        }
    }

    @Override
    public boolean equals(Object x, Object y) {
        // Identity is enough because each enum constant is a single instance.
        return x == y;
    }

    @Override
    public int hashCode(Object x) {
        return Objects.hashCode(x);
    }

    @Override
    public Object deepCopy(Object value) {
        // Enum constants are immutable, so the same instance serves as copy, cached form and merge
        // result here and below.
        return value;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    @Override
    public Serializable disassemble(Object value) {
        return (Serializable) value;
    }

    @Override
    public Object assemble(Serializable cached, Object owner) {
        return cached;
    }

    @Override
    public Object replace(Object original, Object target, Object owner) {
        return original;
    }

}
