/*
 * Orders encoded records for a record enumeration, ignoring case, by either the abbreviation
 * column or the full-word column that RecordCodec decodes. The mode is fixed when the comparator
 * is built, and compare turns the sign of String.compareTo into the RMS ordering constants.
 */
package cyleza.abbreviation;

import javax.microedition.rms.RecordComparator;

final class AbbreviationComparator implements RecordComparator 
{
    
    private int sortMode = -1;
    
    /**
     * Any mode other than the two known constants falls back to full-word order, so compare always
     * has a column to read.
     */
    AbbreviationComparator(int sortMode) 
    {
       switch (sortMode) 
       {
	       case DatabaseBuilder.SORT_BY_ABBREVIATION:
	       case DatabaseBuilder.SORT_BY_FULLWORD:
	    	   this.sortMode = sortMode;
	    	   break;
	       default:
	    	   this.sortMode = DatabaseBuilder.SORT_BY_FULLWORD;
    	}
    }
   
    
    
    public final int compare(byte[] rec1, byte[] rec2)
    {
	    String first = null;
	    String second = null;
	    
	    switch (this.sortMode) 
	    	{
		       case DatabaseBuilder.SORT_BY_ABBREVIATION:
		    	   first = RecordCodec.getAbbreviation(rec1).toLowerCase();
		           second = RecordCodec.getAbbreviation(rec2).toLowerCase();
		           break;
		     
		       case DatabaseBuilder.SORT_BY_FULLWORD:
		           first = RecordCodec.getFullWord(rec1).toLowerCase();
		           second = RecordCodec.getFullWord(rec2).toLowerCase();
    }
	    
	    
	    // Both sides are lowercased first, so "fbi" and "FBI" compare as EQUIVALENT.
	    int cmp = first.compareTo(second);
	    if (cmp < 0) {return RecordComparator.PRECEDES;}
	    else if (cmp > 0) {return RecordComparator.FOLLOWS;}
	    else {return RecordComparator.EQUIVALENT;}
	    
    }
}
