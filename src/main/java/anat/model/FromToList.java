/*
 * Holds a JAXB-serialisable list of from/to string pairs built from a table of string rows. It can
 * split the pairs back into two parallel lists, one of from values and one of to values.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name="FromToList")
public class FromToList 
{
	private List<FromToPair> fromToList = new ArrayList<FromToPair>();
	
	public FromToList()
	{
	}

	/**
	 * Reads only the first two entries of each row, and a shorter row throws
	 * ArrayIndexOutOfBoundsException. Rows whose from or to is null or only whitespace are
	 * dropped, so [[A,B],[C, ]] yields the single pair A to B. Values are kept untrimmed.
	 */
	public FromToList(Vector<Vector<String>> fromToVector)
	{
		fromToVector.forEach(fromTo ->
		{
			String from = fromTo.get(0);
			String to = fromTo.get(1);
			
			if ((from != null) && (from.trim().length() != 0) &&
					(to != null) && (to.trim().length() != 0))
				fromToList.add(new FromToPair(from, to));
		});	
	}
		
	@XmlElement(name="fromtopairs")
	public List<FromToPair> getFromToList()
	{
		return fromToList;
	}

	/**
	 * Built in list order, so index i here matches index i of getToList.
	 */
	public List<String> getFromList()
	{
		List<String> result = new ArrayList<String>();
		
		fromToList.forEach(pair -> result.add(pair.from));
		
		return result;
	}
	
	public List<String> getToList()
	{
		List<String> result = new ArrayList<String>();
		
		fromToList.forEach(pair -> result.add(pair.to));
		
		return result;
	}
	
	public void setFromToList(List<FromToPair> fromToList)
	{
		this.fromToList = fromToList;
	}
	
	@XmlType
	public static class FromToPair
	{
		private String from;
		private String to;

		@SuppressWarnings("unused")
		private FromToPair()
		{
		}
		
		/**
		 * Private, so pairs are created only through the enclosing class.
		 */
		private FromToPair(String from, String to)
		{
			this.from = from;
			this.to = to;
		}

		@XmlElement
		public String getFrom()
		{
			return from;
		}

		public void setFrom(String from)
		{
			this.from = from;
		}

		@XmlElement
		public String getTo()
		{
			return to;
		}

		public void setTo(String to)
		{
			this.to = to;
		}
	}
}
