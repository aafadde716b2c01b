/*
 * Formats dates to text and parses text to dates using fixed SimpleDateFormat patterns, and
 * computes a person's age in whole years from a birth date. The two getFechaNacimientoEdadVista
 * methods combine these, producing text like "05/03/1990 (34 años)". The String variant must first
 * parse its input as dd/MM/yyyy through stringToDateDdMmYyyy. Each call creates its own formatter,
 * so no formatter state is shared between calls or threads.
 */
package es.torrinix.sms.lobo2.core;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.StringUtils;

public class DateLobo2Utils {

	private DateLobo2Utils() {
		super();
	}

	public static String getFechaNacimientoEdadVista(String  fechaNacimiento){
		// A null or empty string returns "" without parsing.
		if(StringUtils.isNotEmpty(fechaNacimiento)){
			StringBuilder result = new StringBuilder();
			result.append(fechaNacimiento);
			result.append(" (");
			// Input that is not in dd/MM/yyyy form makes stringToDate throw
			// IllegalArgumentException, so this method throws instead of returning "".
			result.append(DateLobo2Utils.calcularEdad(DateLobo2Utils.stringToDateDdMmYyyy(fechaNacimiento)));
			result.append(" años)");
			return result.toString();
		}else{
			return "";
		}
	}

	public static String getFechaNacimientoEdadVista(Date fechaNacimiento ){
		if(fechaNacimiento!=null){
			StringBuilder vista = new StringBuilder();
			vista.append(DateLobo2Utils.dateToStringDdMmYyyy(fechaNacimiento));
			vista.append(" (");
			vista.append(DateLobo2Utils.calcularEdad(fechaNacimiento));
			vista.append(" años)" );
			return vista.toString();
		}else{
			return "";
		}
	}

	public static String formatearFechaTituloLayout(Date date){
		// Weekday and month names are written in the JVM's default locale. dateToStringEnFrase
		// builds the same text but returns "" for a null date.
		DateFormat dateFormat = new SimpleDateFormat("EEEE, d 'de' MMMM 'de' yyyy");
		return dateFormat.format(date);
	}

	public static int calcularEdad(Date fechaNacimiento){
		Calendar calNacimiento = new GregorianCalendar();
		calNacimiento.setTime(fechaNacimiento);
		Calendar today = Calendar.getInstance();
		int diffYear = today.get(Calendar.YEAR) - calNacimiento.get(Calendar.YEAR);
		int diffMonth = today.get(Calendar.MONTH) - calNacimiento.get(Calendar.MONTH);
		// Both calendars use the default time zone, and only the calendar fields are compared.
		int diffDay = today.get(Calendar.DAY_OF_MONTH) - calNacimiento.get(Calendar.DAY_OF_MONTH);
		
		// One year is subtracted when this year's birthday has not yet arrived. For a birth on
		// 15/06/2000 with today 10/06/2024: diffYear 24, diffMonth 0, diffDay -5, so the age is
		// 23. On the birthday itself the result is 24.
		if (diffMonth < 0 || (diffMonth == 0 && diffDay < 0)) {
			diffYear--;
		}
		
		return diffYear;
	}
	
	/**
	 * Método que devuelve una fecha con formato dd/MM/yyyy
	 * @return
	 */
	public static String dateToStringDdMmYyyy(Date date){
		return dateToString(date, "dd/MM/yyyy");
	}
	
	/**
	 * Método que convierte una cadena en formato dd/MM/yyyy en formato date
	 * @param sdate
	 * @return
	 */
	public static Date stringToDateDdMmYyyy(String sdate){
		return stringToDate(sdate, "dd/MM/yyyy");
	}
	
	public static String dateToStringDdMmYyyyHhMmSs(Date date){
		return dateToString(date, "dd/MM/yyyy HH:mm:ss");
	}
	
	public static String dateToString(Date date, String formato){
		if(date == null)
			return "";
		SimpleDateFormat sdFormat = new SimpleDateFormat(formato);
		return sdFormat.format(date);
	}
	
	public static Date stringToDate(String sdate, String formato){
		Date date = null;
		// A null string returns null rather than throwing. SimpleDateFormat is lenient by default,
		// so out-of-range days roll over into the next month instead of failing.
		if(sdate != null){
			try{
				SimpleDateFormat format = new SimpleDateFormat(formato);
				date = format.parse(sdate);
			}catch(ParseException e){
				// The checked ParseException is wrapped unchecked, with the expected pattern and
				// the rejected input in the message.
				throw new IllegalArgumentException("La fecha indicada no cumple el formato " + formato + ": " + sdate, e);
			}
		}
		return date;
	}
	
	public static String dateToStringEnFrase(Date date){
		return dateToString(date, "EEEE, d 'de' MMMM 'de' yyyy");
	}

}
