/*
 * Spring placeholder configurer that keeps the loaded properties for direct lookup at runtime,
 * trims resolved values and treats empty system properties as unset.
 */
package es.torrinix.sms.lobo2.service;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class Lobo2PropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {

	/**
	 * Null until processProperties runs.
	 */
	private Properties propiedades;
	
	@Override
	protected void processProperties(ConfigurableListableBeanFactory beanFactoryToProcess, Properties props) throws BeansException {
		// Stored before delegating so getProperty can read the same set the bean definitions were
		// resolved from.
		propiedades=props;
		super.processProperties(beanFactoryToProcess, props);
	}

	@Override
	protected String convertPropertyValue(String originalValue) {
		String valor=super.convertPropertyValue(originalValue);
		// Surrounding whitespace is stripped from every converted value.
		if(valor!=null)
			return valor.trim();
		else
			return null;
	}

	@Override
	protected String resolveSystemProperty(String key) {
		String valor=super.resolveSystemProperty(key);
		// An empty system property returns null, the same result as a missing one.
		if(StringUtils.isNotEmpty(valor))
			return valor.trim();
		else
			return null;
	}
	
	public String getProperty(String key)
	{
		// A non-empty system property overrides the file value; neither source is trimmed here.
		String sysProperty=System.getProperty(key);
		if(StringUtils.isNotEmpty(sysProperty))
			return sysProperty;
		else
			return (String)propiedades.get(key);
	}

	public Properties getPropiedades() {
		return propiedades;
	}
	
	
}
