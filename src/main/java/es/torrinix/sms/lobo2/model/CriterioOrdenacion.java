/*
 * Immutable-by-builder sort criterion pairing a field name with a direction string, where the
 * builder starts in ascending order and can switch direction before build() creates the instance;
 * the setters allow later changes.
 */
package es.torrinix.sms.lobo2.model;

public class CriterioOrdenacion 
{
	public final static String DESC="desc";
	public final static String ASC="asc";
	
	private String campo;
	private String sentido;
	
	private CriterioOrdenacion(String campo,String sentido)
	{
		this.campo=campo;
		this.sentido=sentido;
	}
	
	public static Builder builder() {
		return new Builder();
	}
	
	public static Builder builder(String campo) {
		return new Builder(campo);
	} 

	public static class Builder
	{
		private String campo;
		private String sentido;
		
		/**
		 * Both builder constructors default the direction to ASC, so a criterion built without a
		 * direction call sorts ascending.
		 */
		private Builder()
		{
			sentido=CriterioOrdenacion.ASC;
		}
		
		private Builder(String campo)
		{
			this.campo=campo;
			sentido=CriterioOrdenacion.ASC;
		}
		
		public Builder withCampo(String campo)
		{
			this.campo=campo;
			return this;
		}
		
		public Builder withSentidoAsc()
		{
			this.sentido=CriterioOrdenacion.ASC;
			return this;
		}
		
		public Builder withSentidoDesc()
		{
			this.sentido=CriterioOrdenacion.DESC;
			return this;
		}
		
		/**
		 * Accepts any string, including null; isAsc and isDesc then both return false for values
		 * other than "asc" or "desc", such as "ASC", because the comparison is case-sensitive.
		 */
		public Builder withSentido(String sentido)
		{
			this.sentido=sentido;
			return this;
		}
		
		public CriterioOrdenacion build()
		{
			return new CriterioOrdenacion(campo, sentido);
		}
	}
	
	public boolean isDesc()
	{
		// Throws NullPointerException when sentido was set to null.
		return sentido.equals(DESC);
	}
	
	public boolean isAsc()
	{
		return sentido.equals(ASC);
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	public String getSentido() {
		return sentido;
	}

	public void setSentido(String sentido) {
		this.sentido = sentido;
	}
	
	
	
}
