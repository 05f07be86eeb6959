/*
 * Accepts an encoded record only when its abbreviation starts with the given abbreviation and its
 * full word starts with the given full word, with both sides compared in lower case.
 */
package cyleza.abbreviation;

import javax.microedition.rms.RecordFilter;

public final class AbbreviationFilter implements RecordFilter 
{
    private String abbreviation;
    private String fullWord;
    
    
    public AbbreviationFilter(String abbreviation, String fullWord) {
       // An empty string is a prefix of everything, so an abbreviation of "f" with an empty full
       // word accepts "FBI".
       this.abbreviation = abbreviation.toLowerCase();
       this.fullWord = fullWord.toLowerCase();
    }
    
    
    
    public final boolean matches(byte[] candidate) {
	    String localAbbrev = RecordCodec.getAbbreviation(candidate).toLowerCase();
	    String localFullWord = RecordCodec.getFullWord(candidate).toLowerCase();
	    
	    if (localAbbrev.startsWith(this.abbreviation) && localFullWord.startsWith(this.fullWord)) {
	           return true;
    	} else {
	           return false;
    	}
     }
}
