/*
 * Packs an abbreviation and its full word into a fixed 80-character record, with the abbreviation
 * in columns 0 to 19 and the full word in columns 20 to 79, and reads those columns back trimmed.
 * Both directions use ISO-8859-1.
 */
package cyleza.abbreviation;

import java.io.UnsupportedEncodingException;

public final class RecordCodec 
{    
	/**
	 * Every encode call reuses this one buffer and rewrites it from scratch.
	 */
	private static StringBuffer line = new StringBuffer(80);
	// One byte a character, so the columns are byte offsets too.
	private final static String CHARSET = "ISO-8859-1";
	
	private RecordCodec() {}   
    
    
    
    public final static byte[] encode(String abbreviation, String fullWord) 
    {
       // Inserting 80 spaces at the front and then cutting the buffer to 80 characters leaves a
       // blank line, whatever the previous call left behind.
       for(int i=0;i<80;i++)
    	 RecordCodec.line.insert(i, " ");
       RecordCodec.line.setLength(80);
       RecordCodec.line.insert(0,abbreviation);
       // With abbreviation "FBI", position 20 still falls inside the padding, so the full word
       // starts at column 20. The setLength below then cuts any full word longer than 60
       // characters.
       RecordCodec.line.insert(20,fullWord);
       RecordCodec.line.setLength(80);
       
       try {return line.toString().getBytes(CHARSET);}
       catch (UnsupportedEncodingException e) {throw new RuntimeException(e.toString());}
    }
    
    
    
    public final static String getAbbreviation(byte[] data) {return column(data,0,20); }
    public final static String getFullWord(byte[] data) {return column(data,20,60);}    
    
    private static String column(byte[] data, int offset, int length)
    {
       try {return new String(data,offset,length,CHARSET).trim();}
       catch (UnsupportedEncodingException e) {throw new RuntimeException(e.toString());}
    }
    
}
