/*
 * Checks the date helpers: round trips through dd/MM/yyyy and dd/MM/yyyy HH:mm:ss, rejection of
 * any other format, age counted against the birthday, and the display text "date (N años)".
 */
package es.torrinix.sms.lobo2.core;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateLobo2UtilsTest {

	@Test
	public void convierteFechasEnAmbosFormatos() {
		Date fecha = DateLobo2Utils.stringToDateDdMmYyyy("05/03/2001");
		assertEquals("05/03/2001", DateLobo2Utils.dateToStringDdMmYyyy(fecha));
		Date fechaHora = DateLobo2Utils.stringToDate("05/03/2001 14:07:09", "dd/MM/yyyy HH:mm:ss");
		assertEquals("05/03/2001 14:07:09", DateLobo2Utils.dateToStringDdMmYyyyHhMmSs(fechaHora));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rechazaFechaConOtroFormato() {
		DateLobo2Utils.stringToDateDdMmYyyy("2001-03-05");
	}

	@Test
	public void calculaEdadSegunCumpleanos() {
		Calendar nacimiento = Calendar.getInstance();
		// Exactly 30 years ago gives 30. One day later the birthday has not yet come this year, so
		// the age is 29.
		nacimiento.add(Calendar.YEAR, -30);
		assertEquals(30, DateLobo2Utils.calcularEdad(nacimiento.getTime()));
		nacimiento.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(29, DateLobo2Utils.calcularEdad(nacimiento.getTime()));
	}

	@Test
	public void muestraFechaNacimientoConEdad() {
		Calendar nacimiento = Calendar.getInstance();
		nacimiento.add(Calendar.YEAR, -20);
		String fecha = DateLobo2Utils.dateToStringDdMmYyyy(nacimiento.getTime());
		assertEquals(fecha + " (20 años)", DateLobo2Utils.getFechaNacimientoEdadVista(fecha));
		assertEquals(fecha + " (20 años)", DateLobo2Utils.getFechaNacimientoEdadVista(nacimiento.getTime()));
		// An empty string and a null date both give empty text instead of throwing.
		assertEquals("", DateLobo2Utils.getFechaNacimientoEdadVista(""));
		assertEquals("", DateLobo2Utils.getFechaNacimientoEdadVista((Date) null));
	}
}
